/*
 * Chooses a patch service provider from the configured patch source and forwards each download,
 * cache lookup and listener call to it. The constructor picks server or client mode from
 * patchpro.ispatchserver and reads the source property for that mode. It then picks an adaptor
 * class from the source's prefix and loads it by reflection. Every other method is a one-line
 * delegation to that provider, so a proxy is usable only once construction has succeeded.
 * GroupPatchDownloader builds one per host, adds itself as listener here and calls
 * downloadPatches, then reads the download destination, progress and exceptions back.
 */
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
import com.sun.patchpro.util.ServerUtility;

import java.io.File;
import java.util.Collection;
import java.util.StringTokenizer;

/**
  The control object which chooses and uses the correct PatchServiceProvider class
  based on the source patch server URL.
*/
public class PatchServerProxy
        implements Messagable
{

// The adaptor selected for the patch source
    PatchServiceProvider provider;

    /**
     * Field initializers run before the constructor body, so this log is ready for the
     * constructor's error paths.
     */
    PatchProLog log = PatchProLog.getInstance();

  /**
    Construct and initialize the control object associated with a particular Patch Server

    @param p The properties which describe the server
    @exception PatchServerProxyException thrown if an exception occurs
    @exception PatchProException thrown if an exception occurs

  */
  public PatchServerProxy( PatchProProperties p )
    throws PatchServerProxyException, PatchProException
  {

    boolean isPatchServer;
    // The mode property read next must be present; only the exact value "true" selects server
    // mode, and any other value leads to the client source.
    String source = null;
    // Is this a patch server (true) or a patch client?
    isPatchServer = p.getProperty("patchpro.ispatchserver").equals("true");

    // Only the first source of the comma separated list is used.

    if (isPatchServer) {
        // Server mode prefers patchsvr.source.url and falls back to patchsvr.source.0.url; the
        // error below names the older key even when neither is set.
        source = p.getProperty("patchsvr.source.url");
        if (source == null) {
            //Check old name for compatibility
            source = p.getProperty("patchsvr.source.0.url");
        }
        if (source == null) {
            String errmsg = "patchsvr.source.0.url property is not defined";
            log.println(this, PatchProLog.CRITICAL, errmsg);
            throw new PatchServerProxyException(errmsg);
        }
        // Only the first comma-separated entry is used, so "A,B" yields "A"; a value made only of
        // commas has no token and is rejected.
        StringTokenizer st = new StringTokenizer(source, ",");
        if (st.hasMoreElements()) {
            source = st.nextToken();
        } else {
            String errorMsg = "Patch server URL was not specified";
            log.println(this, PatchProLog.CRITICAL, errorMsg);
            throw new PatchServerProxyException(errorMsg);
        }
    } else {
        // Get patch source. There should be only one patch source
        // for the patchpro client.
        source = p.getProperty("patchpro.patch.source");
    }

    // Find the adaptor appropriate for the data source
    if ( ((source != null) && (source.length() != 0)) ) {
      // Reached only with a non-empty source; a null or empty client source falls to the final
      // else and is rejected there.
      String adaptor_class = null;
      ServerUtility serverUtility = null;

      // ServerUtility reads the same properties to decide whether HTTP GET requests are enabled,
      // which chooses between the two HTTP adaptors.
      serverUtility = new ServerUtility(p);

      // Prefixes are matched case-sensitively at position 0, so "FILE:" or a leading space falls
      // through to the unknown-protocol error.
      if ( source.indexOf("file:") == 0 )
      {
        // Protocol is file:
        adaptor_class = "com.sun.patchpro.server.FileSystemPatchServiceProvider";
      }
      else if ( (source.indexOf("https:") == 0) || (source.indexOf("http:") == 0) )
      {
        // Protocol is http: or https:
        if (isPatchServer) {
            // Use the unified server adaptor when HTTP GET requests are enabled.
            if( serverUtility.useHttpGetRequests() == true )
            {
              // Server and client modes map to the same two HTTP adaptors; only useHttpGetRequests
              // decides between them.
              adaptor_class = "com.sun.patchpro.server.UnifiedServerPatchServiceProvider";
            }
            else
            {
              adaptor_class = "com.sun.patchpro.server.ServerPatchServiceProvider";
            }
        } else if( serverUtility.useHttpGetRequests() == true ) {
             adaptor_class = "com.sun.patchpro.server.UnifiedServerPatchServiceProvider";
        } else {
             adaptor_class = "com.sun.patchpro.server.ServerPatchServiceProvider";
        }
      }
      else
      {
        // Protocol is unknown
        String errorMsg = "Unknown protocol: " + source;
        log.println(this, PatchProLog.CRITICAL, errorMsg);
        throw new PatchServerProxyException(errorMsg);
      }

      // Found a successful string combination to select an adaptor
      log.println(this, PatchProLog.DEBUG, "Adaptor is: "+adaptor_class);

      // Load the adaptor class using reflection
      try {
        // The named class needs a public no-argument constructor, since newInstance calls it.
        provider =
          (PatchServiceProvider)
            Class.forName(adaptor_class).newInstance();
      }
      catch (ClassNotFoundException e) {
        log.printStackTrace(this, PatchProLog.CRITICAL, e);
        throw new PatchServerProxyException(e);
      }
      catch (InstantiationException e) {
        log.printStackTrace(this, PatchProLog.CRITICAL, e);
        throw new PatchServerProxyException(e);
      }
      catch (IllegalAccessException e) {
        log.printStackTrace(this, PatchProLog.CRITICAL, e);
        throw new PatchServerProxyException(e);
      }
      catch (Exception e) {
        // Catches anything else, such as a loaded class that is not a PatchServiceProvider or a
        // throwing constructor, so callers only ever see PatchServerProxyException from loading.
        log.printStackTrace(this, PatchProLog.CRITICAL, e);
        throw new PatchServerProxyException(e);
      }
    }
    else
    {
      // Source not defined
      String errorMsg = "Either patchpro.patch.source property was not defined or the patch source URL was not specified.";
      log.println(this, PatchProLog.CRITICAL, errorMsg);

      throw new PatchServerProxyException(errorMsg);
    }
  }

  public File downloadPatchDB(String osName)
    throws DownloadPatchDBException, NotSupportedException, PatchProException
  {
    // This and the download and cache methods below pass straight through to the provider, so
    // their results and exceptions, including NotSupportedException, come from the chosen adaptor.
    return provider.downloadPatchDB(osName);
  }

  public File downloadOldPatchDB(String osName)
    throws DownloadPatchDBException, NotSupportedException, PatchProException
  {
    return provider.downloadOldPatchDB(osName);
  }

  public File downloadXmlFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadXmlFile(osName);
  }

  public File downloadRealizationDetectors(String osName)
    throws DownloadRealizationException, NotSupportedException, PatchProException
  {
    return provider.downloadRealizationDetectors(osName);
  }

  public File downloadCategoryFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadCategoryFile(osName);
  }

  public File downloadCollectionFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadCollectionFile(osName);
  }

  public File downloadEISManifestFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadEISManifestFile(osName);
  }

  public File downloadEISBundleFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadEISBundleFile(osName);
  }

  public File downloadTLPMetadataFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadTLPMetadataFile(osName);
  }

  public File downloadWithdrawnMetadataFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadWithdrawnMetadataFile(osName);
  }

  public File downloadEntitlementFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadEntitlementFile(osName);
  }

  public File downloadDatabaseFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException
  {
    return provider.downloadDatabaseFile(osName);
  }

  public File getDetectorCacheFile(String osName)
          throws ConfigException {
     return provider.getDetectorCacheFile(osName);
  }

  public File getEntitlementCacheFile(String osName)
          throws ConfigException {
     return provider.getEntitlementCacheFile(osName);
  }

  public File getReadMeCacheFile(String osName)
          throws ConfigException {

     return provider.getReadMeCacheFile(osName);

  }

  public File getXmlCacheFile(String osName)
          throws ConfigException {
     return provider.getXmlCacheFile(osName);
  }

  public File getCollectionCacheFile(String osName)
          throws ConfigException {
     return provider.getCollectionCacheFile(osName);
  }

  public File getEISManifestCacheFile(String osName)
          throws ConfigException {
     return provider.getEISManifestCacheFile(osName);
  }

  public File getEISBundleCacheFile(String osName)
          throws ConfigException {
     return provider.getEISBundleCacheFile(osName);
  }

  public File getTLPMetadataCacheFile(String osName)
          throws ConfigException {
     return provider.getTLPMetadataCacheFile(osName);
  }

  public File getCategoryCacheFile(String osName)
          throws ConfigException {
     return provider.getCategoryCacheFile(osName);
  }

  public void downloadPatches(PatchList patchlist,
                              Object downloadDestination)
    throws DownloadPatchException, NotSupportedException, PatchProException
  {
    // Form without session data; GroupPatchDownloader uses the three-argument form below.
    provider.downloadPatches(patchlist, downloadDestination);
  }

  public void downloadPatches(PatchList patchlist,
                              Object downloadDestination,
                              SessionData sessionData)
    throws DownloadPatchException, NotSupportedException, PatchProException
  {
    // Progress, done and failed events for this call go to listeners added through
    // addDownloadPatchListener beforehand.
    provider.downloadPatches(patchlist, downloadDestination, sessionData);
  }

  public File downloadReadMeFile(String osName)
    throws DownloadDocumentFileException, NotSupportedException, PatchProException {
	  return provider.downloadReadMeFile(osName);
  }

  public PatchBundleInfo[] getDownloadedPatchBundlesInfo(PatchList patchList)
    throws PatchProException
  {
    return provider.getDownloadedPatchBundlesInfo(patchList);
  }

  public Object getDownloadDestination() {
    // Read after a download to learn where the files actually went; GroupPatchDownloader casts the
    // result to String.
    return provider.getDownloadDestination();
  }

  public void addDownloadPatchListener(DownloadPatchListener listener) {
    // The provider holds the listeners, so the events they receive name the provider as their
    // source.
    provider.addDownloadPatchListener(listener);
  }

  public void removeDownloadPatchListener(DownloadPatchListener listener) {
    provider.removeDownloadPatchListener(listener);
  }

  public boolean isCertificateRevoked(String serial)
    throws NotSupportedException {
    // Revocation lookup by certificate serial is left to the adaptor, which declares
    // NotSupportedException for this call.
    return provider.isCertificateRevoked(serial);
  }

  public Percentage getProgress() {
    // GroupPatchDownloader reads this on each progress event to get the current host's percentage.
    return provider.getProgress();
  }
  public Collection getPatchProExceptions() {
      // Returns null when the adaptor does not implement Messagable, so callers must check for
      // null before using the collection.
      if (provider instanceof Messagable) {
          return ((Messagable)provider).getPatchProExceptions();
      }
      return null;
  }
}
