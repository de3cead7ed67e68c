/*
 * Defines the operations a patch source adaptor must supply: fetching the patch database and the
 * detector, category, collection, entitlement, database and readme files, finding their cache
 * copies, downloading patch lists with listener and progress reporting, and checking certificate
 * revocation. PatchServerProxy chooses an implementing class by the patch source URL prefix (file:
 * versus http: or https:), creates it through a public no-argument constructor and forwards each
 * of its own methods to the matching one here.
 */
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

public interface PatchServiceProvider {
	// Some constants to aid in building and handling the dnld summary files.
	 static final String DOWNLOAD_SUMMARY_FILE_PREFIX = "patchpro_dnld_";
        static final String DOWNLOAD_SUMMARY_FILE_SUFFIX = "txt";
        /**
         * The default directory ends with a separator, so a summary file name built from the
         * prefix and suffix can be appended to it directly.
         */
        static final String DEFAULT_DOWNLOAD_SUMMARY_FILE_DIR = "/var/tmp/";

        public void configure(PatchProProperties p);

	public File downloadPatchDB(String what) throws
		 DownloadPatchDBException, NotSupportedException,
		 PatchProException;

	public File downloadRealizationDetectors(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public File downloadCategoryFile(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public File downloadEntitlementFile(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public File downloadCollectionFile(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public File downloadDatabaseFile(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public File getDetectorCacheFile(String what) throws
		 ConfigException;

	public File getEntitlementCacheFile(String what) throws
		 ConfigException;

	public File getReadMeCacheFile(String what) throws
		 ConfigException;

	public File getCollectionCacheFile(String what) throws
		 ConfigException;

	public File getCategoryCacheFile(String what) throws
		 ConfigException;

	/**
	 * PatchServerProxy passes the list and destination object through unchanged, so their types
	 * must suit the chosen implementation.
	 */
	public void downloadPatches(PatchList pl, Object dest) throws
		 DownloadPatchException, NotSupportedException,
		 PatchProException;
	
	public void downloadPatches(PatchList pl, Object dest, 
		SessionData s) throws DownloadPatchException, 
		NotSupportedException, PatchProException;

	public File downloadReadMeFile(String what) throws
		 DownloadRealizationException, NotSupportedException,
		 PatchProException;

	public void addDownloadPatchListener(DownloadPatchListener l);

	public void removeDownloadPatchListener(
			DownloadPatchListener l);

	public PatchBundleInfo[] getDownloadedPatchBundlesInfo(
		PatchList downloadedPatches) throws PatchProException;

	public Object getDownloadDestination();

	/**
	 * A NotSupportedException raised here reaches callers of PatchServerProxy unwrapped.
	 */
	public boolean isCertificateRevoked(String pathToCertificate)
		 throws NotSupportedException;

	public Percentage getProgress();
}
