package com.sun.patchpro.database;

import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.model.DownloadPatchDBListener;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.util.Percentage;

/**
 * Builds a PatchDB from the patch list of a patch set.
 */
public interface PatchDBBuilder {
    PatchDB buildDB(String patchSet, String operatingSystem, String osRelease, String architecture)
            throws DBBuilderFailedException, PatchProException;

    /** Builds the database for the host's patch set and stores it in its session data. */
    void buildDB(ReadOnlyHost host) throws DBBuilderFailedException, PatchProException;

    PatchDB buildDB(String patchDBName) throws DBBuilderFailedException, PatchProException;

    Percentage percentComplete();

    void addListener(DownloadPatchDBListener listener);

    void removeListener(DownloadPatchDBListener listener);
}
