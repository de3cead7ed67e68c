package com.sun.patchpro.server;

import com.sun.patchpro.host.SessionData;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.DownloadPatchListener;
import com.sun.patchpro.model.Messagable;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.PatchBundleInfo;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.util.ConfigException;
import com.sun.patchpro.util.Percentage;

import java.io.File;
import java.util.Collection;

/**
 * Picks a PatchServiceProvider from the scheme of the configured patch source and forwards every
 * call to it. All behavior beyond choosing the provider lives in the provider.
 */
public class PatchServerProxy implements Messagable {

    PatchServiceProvider serviceProvider = null;

    PatchProLog logger = PatchProLog.getInstance();

    // PatchServerProxy is responsible for communicating with the patch server
    // and giving it to the Platform orthogonal code.
    public PatchServerProxy(PatchProProperties patchProperties) 
	throws PatchServerProxyException, PatchProException {
        
        super();
        boolean isPatchServer = false;
	String className = null;
	String patchSourcePropertyName="";

        // Server mode needs this property to be exactly "true". Any other value reads the client
        // source property instead.
        String onServer = patchProperties.getProperty("patchpro.ispatchserver");
        if ("true".equals(onServer)) {
            isPatchServer = true;
        }

	if (isPatchServer) {
		patchSourcePropertyName="patchsvr.source.0.url";
        } else {
		patchSourcePropertyName="patchpro.patch.source";
	}

	

	String patchSource = patchProperties.getProperty(
		patchSourcePropertyName);

	// An absent source and an empty source are both rejected here, so the scheme tests below never
	// see null.
	if (patchSource == null || patchSource.length() == 0) {
		String exMesg="patchpro.patch.source not specified.";
		logger.println(this, PatchProLog.CRITICAL, exMesg);
		throw new PatchServerProxyException(exMesg);
	}
	
	// indexOf == 0 is a case-sensitive prefix test. "FILE:/x", or "file:/x" with leading
	// whitespace, is reported as an unknown protocol.
	if (patchSource.indexOf("file:") == 0) {
		className = "com.sun.patchpro.server." +
		 "FileSystemPatchServiceProvider";
        } else if ((patchSource.indexOf("https:") == 0) ||
            (patchSource.indexOf("http:") == 0)) {
		if (isPatchServer) {
			className = "com.sun.patchpro.server." +
				    "ServerPatchServiceProvider";
        	} else {
			className = "com.sun.patchpro.server." +
				    "ServerPatchServiceProvider";
		}
	} else {
		String exMesg="Unknown protocol: " +
		 	patchSource;
		logger.println(this, PatchProLog.CRITICAL, exMesg);
		throw new PatchServerProxyException(exMesg);
	}

        logger.println(this, PatchProLog.DEBUG, "Adaptor is: " +
             className);
	
	try {
		// Because the class is loaded by name, it needs a public no-argument constructor. Each
		// checked reflective failure is logged at CRITICAL and rethrown wrapped, so a constructed
		// proxy always has a non-null serviceProvider.
		Class clazz = Class.forName(className);
		serviceProvider = (PatchServiceProvider) clazz.newInstance();
	} catch (ClassNotFoundException ex) {
		logger.printStackTrace(this, PatchProLog.CRITICAL, ex);
		throw new PatchServerProxyException(ex);
	} catch (InstantiationException ex) {
		logger.printStackTrace(this, PatchProLog.CRITICAL, ex);
		throw new PatchServerProxyException(ex);
	} catch (IllegalAccessException ex) {
		logger.printStackTrace(this, PatchProLog.CRITICAL, ex);
		throw new PatchServerProxyException(ex);
	}
    }


    // Get the PatchDB file from the Patch Server.
    public File downloadPatchDB(String what)
            throws DownloadPatchDBException, NotSupportedException,
		 	PatchProException {
        // This and the methods below pass provider exceptions through unchanged and add no caching
        // of their own.
        return serviceProvider.downloadPatchDB(what);
    }

    // The realization spec basically consists of the detectors, which are
    // executables that run on the platform to determine whether or not
    // the patch on the server is applicable to the system or not, and in
    // some cases, determine the version of the patch to be applied.
    public File downloadRealizationDetectors(String what)
            throws DownloadRealizationException, NotSupportedException,
		 	PatchProException{
        return serviceProvider.downloadRealizationDetectors(what);
    }

    // Documentation concerning the patches from a particular PatchSource
    // can be fetched by calling this method.
    public File downloadCategoryFile(String what)
            throws DownloadDocumentFileException, NotSupportedException,
		 PatchProException{
        return serviceProvider.downloadCategoryFile(what);
    }

    public File downloadCollectionFile(String what)
            throws DownloadDocumentFileException, NotSupportedException,
		 PatchProException{
        return serviceProvider.downloadCollectionFile(what);
    }

    // Entitlement information is obtained by calling this method.
    public File downloadEntitlementFile(String what)
            throws DownloadDocumentFileException, NotSupportedException,
		 PatchProException{
        return serviceProvider.downloadEntitlementFile(what);
    }

    public File downloadDatabaseFile(String what)
            throws DownloadDocumentFileException, NotSupportedException, 
		 	PatchProException{
        return serviceProvider.downloadDatabaseFile(what);
    }

    // The following routines get the corresponding cache files.
    public File getDetectorCacheFile(String what) throws ConfigException {
        return serviceProvider.getDetectorCacheFile(what);
    }

    public File getEntitlementCacheFile(String what) throws ConfigException {
        return serviceProvider.getEntitlementCacheFile(what);
    }

    public File getReadMeCacheFile(String what) throws ConfigException {
        return serviceProvider.getReadMeCacheFile(what);
    }

    public File getCollectionCacheFile(String what) throws ConfigException {
        return serviceProvider.getCollectionCacheFile(what);
    }

    public File getCategoryCacheFile(String what) throws ConfigException {
        return serviceProvider.getCategoryCacheFile(what);
    }

    // This is used to download the patches to the disk.
    // The destination will be a target's root file system.
    public void downloadPatches(PatchList pl, Object dest)
    	throws DownloadPatchException, NotSupportedException, 
		 	PatchProException{
        serviceProvider.downloadPatches(pl, dest);
    }

    /**
     * Same as the two-argument form, but also hands the session data to the provider.
     */
    public void downloadPatches(PatchList pl, Object dest, SessionData sd)
        throws DownloadPatchException, NotSupportedException, 
		 	PatchProException{
        serviceProvider.downloadPatches(pl, dest, sd);
    }

    // Get the PatchReadMe file.
    public File downloadReadMeFile(String what)
            throws DownloadDocumentFileException, NotSupportedException,
		 	PatchProException{
        return serviceProvider.downloadReadMeFile(what);
    }

    // Returns information about the successfully downloaded patch bundles
    // md5 checksum, size(bytes), absolute path plus filename, relative path.
    public PatchBundleInfo[] getDownloadedPatchBundlesInfo(PatchList patches)
    			throws PatchProException {
        return serviceProvider.getDownloadedPatchBundlesInfo(patches);
    }

    // Returns the destination absolute path for the patches downloaded
    // in the last download request.
    public Object getDownloadDestination() {
        return serviceProvider.getDownloadDestination();
    }

    public void addDownloadPatchListener(DownloadPatchListener l) {
        serviceProvider.addDownloadPatchListener(l);
    }

    public void removeDownloadPatchListener(DownloadPatchListener l) {
        serviceProvider.removeDownloadPatchListener(l);
    }

    public boolean isCertificateRevoked(String pathToCertificate)
		 throws NotSupportedException{
        return serviceProvider.isCertificateRevoked(pathToCertificate);
    }

    public Percentage getProgress() {
        return serviceProvider.getProgress();
    }

    /**
     * Returns null when the provider is not Messagable, so callers must handle null as well as an
     * empty collection.
     */
    public Collection getPatchProExceptions() {
        if (serviceProvider instanceof Messagable) {
            return((Messagable)serviceProvider).getPatchProExceptions();
        }
        else 
            return null;
    }
}
