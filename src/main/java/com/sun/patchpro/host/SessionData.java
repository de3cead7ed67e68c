package com.sun.patchpro.host;

import com.sun.patchpro.database.PatchDB;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.IPatch;
import com.sun.patchpro.patch.PatchList;
import com.sun.patchpro.patch.PatchListImpl;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

/**
 * The work of one session on one host: its properties, its patch database and the patch lists
 * found for it. List type 1 is the list of patches required.
 */
public class SessionData {
    public static final int PATCHES_REQUIRED = 1;

    private Host host;
    private PatchProProperties properties = null;
    private PatchDB patchDB = null;
    private PatchList[] patchLists = new PatchList[2];
    private boolean ignoreStatus = false;
    private File latestDownloadDestination = null;
    private Collection patchProExceptions = new Vector();

    public SessionData(Host host) {
        this.host = host;
    }

    /** Gives the host its own view of the properties (for associates). */
    public void createProperties() {
        properties = PatchProProperties.getInstance().getHostSpecificProperties(host);
    }

    public PatchProProperties getProperties() {
        return properties != null ? properties : PatchProProperties.getInstance();
    }

    public void setPatchDB(PatchDB patchDB) { this.patchDB = patchDB; }
    public PatchDB getPatchDB() { return patchDB; }

    public PatchList getPatchList(int type) {
        return patchLists[type];
    }

    public void setPatchList(int type, PatchList list) {
        patchLists[type] = list;
    }

    public PatchList getPatchesRequired() {
        PatchList list = getPatchList(PATCHES_REQUIRED);
        return list != null ? list : new PatchListImpl();
    }

    /** A host whose status is ignored is left out of downloads and installs. */
    public boolean getIgnoreStatus() { return ignoreStatus; }
    public void setIgnoreStatus(boolean ignore) { ignoreStatus = ignore; }

    /** The download directory last used, first the configured one. */
    public File getLatestDownloadDestination() {
        if (latestDownloadDestination == null)
            latestDownloadDestination = new File(getProperties().getProperty("patchpro.download.directory"));
        return latestDownloadDestination;
    }

    public void setLatestDownloadDestination(File f) { latestDownloadDestination = f; }

    public void setPatchProExceptions(Collection c) { patchProExceptions = c; }
    public Collection getPatchProExceptions() { return patchProExceptions; }

    /** Marks every patch of the list with the reason it could not be had. */
    public void setPatchesUnavailable(PatchList list, String reason) {
        for (int i = 0; i < list.size(); i++) {
            try {
                if (list.getPatchAt(i) instanceof IPatch)
                    ((IPatch) list.getPatchAt(i)).setError(reason);
            } catch (Exception e) {
            }
        }
    }
}
