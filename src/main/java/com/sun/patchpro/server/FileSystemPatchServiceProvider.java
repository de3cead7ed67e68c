package com.sun.patchpro.server;

import com.sun.patchpro.host.SessionData;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.DownloadPatchEvent;
import com.sun.patchpro.model.DownloadPatchListener;
import com.sun.patchpro.model.Messagable;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchBundleInfo;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.util.ConfigException;
import com.sun.patchpro.util.Percentage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The patch service of a local patch tree (a file: patch source). The tree holds, under the
 * remote label of each document, the patch list LABEL.zip, the detector jar LABEL.detectors.jar
 * and LABEL.category, .collection, .xml, .eismanifest, .eisbundle, .tlp, .withdrawn, .db files,
 * a README per patch (ID.README) and each patch as ID.zip, ID.jar, ID.tar.gz or ID.tar.
 * Documents are copied into the cache directory (patchpro.cache.directory), patches into the
 * download destination. The HTTP providers extend it and fetch the same names from the source URL.
 */
public class FileSystemPatchServiceProvider implements PatchServiceProvider, Messagable {
    static final String[] PATCH_SUFFIXES = { ".zip", ".jar", ".tar.gz", ".tar" };

    protected PatchProProperties properties;
    protected PatchProLog log = PatchProLog.getInstance();
    protected String source;
    protected Object downloadDestination;
    protected Percentage progress = new Percentage(0);
    protected Vector exceptions = new Vector();
    private Vector listeners = new Vector();

    public FileSystemPatchServiceProvider() {
        configure(PatchProProperties.getInstance());
    }

    public void configure(PatchProProperties properties) {
        this.properties = properties;
        if ("true".equals(properties.getProperty("patchpro.ispatchserver"))) {
            source = properties.getProperty("patchsvr.source.url");
            if (source == null)
                source = properties.getProperty("patchsvr.source.0.url");
            if (source != null && source.indexOf(',') >= 0)
                source = source.substring(0, source.indexOf(','));
        } else {
            source = properties.getProperty("patchpro.patch.source");
        }
        if (source != null && !source.endsWith("/"))
            source += "/";
        downloadDestination = properties.getProperty("patchpro.download.directory");
    }

    /**
     * Copies the named document of the source to the target file. Returns false when the source
     * has no such document.
     */
    protected boolean fetch(String name, File target) throws IOException {
        File f = new File(new URL(source + name).getPath());
        if (!f.exists())
            return false;
        if (f.isDirectory())
            throw new IOException(f + " is a directory");
        copy(new java.io.FileInputStream(f), target);
        return true;
    }

    protected static void copy(InputStream in, File target) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (!parent.exists())
            parent.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) != -1;)
                out.write(buf, 0, n);
        } finally {
            in.close();
            if (out != null)
                out.close();
        }
    }

    private File cacheFile(String name) throws ConfigException {
        String dir = properties.getProperty("patchpro.cache.directory");
        if (dir == null || dir.length() == 0)
            throw new ConfigException("patchpro.cache.directory is not defined");
        return new File(dir, name);
    }

    private File document(String name) throws DownloadRealizationException, PatchProException {
        if (source == null)
            throw new PatchProException("Either patchpro.patch.source property was not defined or the patch source URL was not specified.");
        try {
            File target = cacheFile(name);
            if (!fetch(name, target))
                throw new DownloadRealizationException(name + " is not available from " + source);
            return target;
        } catch (ConfigException e) {
            throw new PatchProException(e);
        } catch (IOException e) {
            throw new DownloadRealizationException(e);
        }
    }

    public File downloadPatchDB(String label) throws DownloadPatchDBException, NotSupportedException, PatchProException {
        try {
            return document(label + ".zip");
        } catch (DownloadRealizationException e) {
            throw new DownloadPatchDBException(e.getMessage());
        }
    }

    public File downloadOldPatchDB(String label) throws DownloadPatchDBException, NotSupportedException, PatchProException {
        return downloadPatchDB(label);
    }

    public File downloadRealizationDetectors(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".detectors.jar");
    }

    public File downloadCategoryFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".category");
    }

    /** The entitlement file of the patch source (see EntitlementUtil). */
    public File downloadEntitlementFile(String assetID) throws DownloadRealizationException, NotSupportedException, PatchProException {
        try {
            return new EntitlementUtil(new URL(source).getPath()).downloadEntitlementFile(assetID);
        } catch (DownloadEntitlementFileException e) {
            throw new DownloadRealizationException(e);
        } catch (IOException e) {
            throw new DownloadRealizationException(e);
        }
    }

    public File downloadCollectionFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".collection");
    }

    public File downloadXmlFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".xml");
    }

    public File downloadEISManifestFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".eismanifest");
    }

    public File downloadEISBundleFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".eisbundle");
    }

    public File downloadTLPMetadataFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".tlp");
    }

    public File downloadWithdrawnMetadataFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".withdrawn");
    }

    public File downloadDatabaseFile(String label) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(label + ".db");
    }

    public File downloadReadMeFile(String patchNumber) throws DownloadRealizationException, NotSupportedException, PatchProException {
        return document(patchNumber + ".README");
    }

    public File getDetectorCacheFile(String label) throws ConfigException { return cacheFile(label + ".detectors.jar"); }
    public File getEntitlementCacheFile(String label) throws ConfigException { return cacheFile(label + ".entitlement"); }
    public File getReadMeCacheFile(String patchNumber) throws ConfigException { return cacheFile(patchNumber + ".README"); }
    public File getCollectionCacheFile(String label) throws ConfigException { return cacheFile(label + ".collection"); }
    public File getXmlCacheFile(String label) throws ConfigException { return cacheFile(label + ".xml"); }
    public File getEISManifestCacheFile(String label) throws ConfigException { return cacheFile(label + ".eismanifest"); }
    public File getEISBundleCacheFile(String label) throws ConfigException { return cacheFile(label + ".eisbundle"); }
    public File getTLPMetadataCacheFile(String label) throws ConfigException { return cacheFile(label + ".tlp"); }
    public File getCategoryCacheFile(String label) throws ConfigException { return cacheFile(label + ".category"); }

    public void downloadPatches(PatchList list, Object destination)
            throws DownloadPatchException, NotSupportedException, PatchProException {
        downloadPatches(list, destination, null);
    }

    /** Fetches each selected patch of the list into the destination directory. */
    public void downloadPatches(PatchList list, Object destination, SessionData sessionData)
            throws DownloadPatchException, NotSupportedException, PatchProException {
        if (source == null)
            throw new PatchProException("Either patchpro.patch.source property was not defined or the patch source URL was not specified.");
        downloadDestination = destination;
        File dir = new File(destination.toString());
        progress = new Percentage(0);
        for (int i = 0; i < list.size(); i++) {
            String id;
            try {
                if (!list.getSelectionStatus(i))
                    continue;
                id = list.getPatchAt(i).getPatchID().getPatchID();
            } catch (Exception e) {
                continue;
            }
            boolean found = false;
            try {
                for (int s = 0; s < PATCH_SUFFIXES.length && !found; s++)
                    found = fetch(id + PATCH_SUFFIXES[s], new File(dir, id + PATCH_SUFFIXES[s]));
            } catch (IOException e) {
                dispatch(2, new DownloadPatchEvent(this, id + ": " + e.getMessage()));
                throw new DownloadPatchException(e);
            }
            if (!found) {
                dispatch(2, new DownloadPatchEvent(this, id + " is not available from " + source));
                throw new DownloadPatchException("Patch " + id + " is not available from " + source);
            }
            log.println(this, PatchProLog.INFO, "Downloaded " + id + " to " + dir);
            progress = new Percentage((i + 1) * 100 / list.size());
            dispatch(0, new DownloadPatchEvent(this, id));
        }
        progress = new Percentage(100);
        dispatch(1, new DownloadPatchEvent(this));
    }

    public PatchBundleInfo[] getDownloadedPatchBundlesInfo(PatchList list) throws PatchProException {
        Vector infos = new Vector();
        for (int i = 0; i < list.size(); i++) {
            try {
                Patch p = list.getPatchAt(i);
                for (int s = 0; s < PATCH_SUFFIXES.length; s++) {
                    File f = new File(downloadDestination.toString(), p.getPatchID().getPatchID() + PATCH_SUFFIXES[s]);
                    if (f.exists()) {
                        infos.addElement(new PatchBundleInfo(p.getPatchID(), f));
                        break;
                    }
                }
            } catch (Exception e) {
                throw new PatchProException(e);
            }
        }
        return (PatchBundleInfo[]) infos.toArray(new PatchBundleInfo[infos.size()]);
    }

    public Object getDownloadDestination() {
        return downloadDestination;
    }

    /** A patch tree publishes no certificate revocation list. */
    public boolean isCertificateRevoked(String serial) throws NotSupportedException {
        throw new NotSupportedException("Certificate revocation is not checked for " + source);
    }

    public Percentage getProgress() {
        return progress;
    }

    public Collection getPatchProExceptions() {
        return exceptions;
    }

    public void addDownloadPatchListener(DownloadPatchListener l) {
        listeners.addElement(l);
    }

    public void removeDownloadPatchListener(DownloadPatchListener l) {
        listeners.removeElement(l);
    }

    private void dispatch(int kind, DownloadPatchEvent event) {
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();) {
            DownloadPatchListener l = (DownloadPatchListener) e.nextElement();
            if (kind == 0)
                l.downloadPatchProgress(event);
            else if (kind == 1)
                l.downloadPatchDone(event);
            else
                l.downloadPatchFailed(event);
        }
    }
}
