package com.sun.patchpro.server;

import com.sun.patchpro.host.SessionData;
import com.sun.patchpro.model.DownloadPatchListener;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.PatchBundleInfo;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.util.ConfigException;
import com.sun.patchpro.util.Percentage;

import java.io.File;

/**
 * PatchServiceProvider Interface represents the server from which
 * a given provider will manage and download all metadata
 * this could be from the disk, from File System or memory.
 */

public interface PatchServiceProvider {
    /**
     * Download summary files are named from this prefix and suffix. The suffix has no leading dot,
     * so a name built from the two must add it.
     */
    public final static String DOWNLOAD_SUMMARY_FILE_PREFIX = "patchpro_dnld_";

    public final static String DOWNLOAD_SUMMARY_FILE_SUFFIX = "txt";

    /**
     * The default directory ends in a separator, so a file name can be appended to it directly.
     */
    public final static String DEFAULT_DOWNLOAD_SUMMARY_FILE_DIR = "/var/tmp/";

    /**
     * Configures an object to perform server patchpro operations with the settings provided by the PatchProProperties
     * object that is passed in.
     *
     * @param properties The collection of settings that will be used to configure patchpro.
     */
    public void configure(PatchProProperties properties);

    /**
     * download PatchDB file
     * @param remoteLabel String
     * @return downloaded file
     *         null if Abort.
     * @throws  com.sun.patchpro.server.DownloadPatchDBException
     *          com.sun.patchpro.server.NotSupportedException
     */
    public File downloadPatchDB (String remoteLabel) throws DownloadPatchDBException,
	    NotSupportedException, PatchProException;

    /**
     * download Old PatchDB file
     * @return downloaded file
     *         null if Abort.
     * @throws  com.sun.patchpro.server.DownloadPatchDBException
     *          com.sun.patchpro.server.NotSupportedException
     */
    public File downloadOldPatchDB (String remoteLabel) throws DownloadPatchDBException,
	    NotSupportedException, PatchProException;
    /**
     * download realization detectors file
     * @param remoteLabel String
     * @return downloaded file.
     * @throws com.sun.patchpro.server.DownloadRealizationException
     *         com.sun.patchpro.server.NotSupportedException
     */
    public File downloadRealizationDetectors (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;


    /**
     * Each of these fetches one metadata file named by remoteLabel. They all use
     * DownloadRealizationException rather than an exception type of their own, so callers cannot
     * tell from the type which file failed.
     */
    public File downloadCategoryFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadEntitlementFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadCollectionFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadXmlFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadEISManifestFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadEISBundleFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadTLPMetadataFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadWithdrawnMetadataFile(String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    public File downloadDatabaseFile (String remoteLabel)
	throws DownloadRealizationException, NotSupportedException, PatchProException;

    /**
     * These look up the local cached copy for an archive type or name. Configuration problems come
     * back as ConfigException, never as a download exception.
     */
    public File getDetectorCacheFile(String archiveType)
		throws ConfigException ;

    public File getEntitlementCacheFile(String archiveType)
		throws ConfigException ;

    public File getReadMeCacheFile(String archiveType)
		throws ConfigException ;

    public File getCollectionCacheFile(String archiveType)
		throws ConfigException ;

    public File getXmlCacheFile(String archiveType)
		throws ConfigException;

    public File getEISManifestCacheFile(String name)
		throws ConfigException;

    public File getEISBundleCacheFile(String name)
		throws ConfigException;

    public File getTLPMetadataCacheFile(String name)
		throws ConfigException;

    public File getCategoryCacheFile(String name)
		throws ConfigException ;

    /**
     * download the selected patches in patch list
     * @param list PatchList
     * @param tarFileName Object
     * @throws DownloadPatchException
     *         NotSupportedException
     */
    public void downloadPatches (PatchList list, Object tarFileName)
	throws DownloadPatchException, NotSupportedException, PatchProException;

    /**
     * Same as the two-argument form, but it also receives the caller's SessionData.
     */
    public void downloadPatches (PatchList list, Object tarFileName,
                                 SessionData sessionData)
        throws DownloadPatchException, NotSupportedException, PatchProException;

   /**
    * Download readme from server and zip up files into tar
    * @param patchNumber String
    * @return File to represent tar file
    * @throws DownloadRealizationException
    */
    public File downloadReadMeFile(String patchNumber)
			 throws DownloadRealizationException, NotSupportedException, PatchProException;

    /**
     * add download patch listener
     * @param l DownloadPatchListener
     */
    public void addDownloadPatchListener(DownloadPatchListener l);
    /**
     * remove download patch listener
     * @param l DownloadPatchListener
     */
    public void removeDownloadPatchListener(DownloadPatchListener l);

    public PatchBundleInfo[] getDownloadedPatchBundlesInfo(PatchList patchList)
                                     throws PatchProException;

    /**
     * get download destination
     * @return download destination
     */
    public Object getDownloadDestination();

    /**
     * @return whether a certificate is revoked
     * @param serial A certificate serial number, in hex.
     * @exception NotSupportedException The necessary functionaliy is not supported.
     */
    public boolean isCertificateRevoked(String serial) throws NotSupportedException;

    public Percentage getProgress();
}
