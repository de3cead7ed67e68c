package com.sun.patchpro.patch;

import java.io.File;

/**
 * A downloaded patch: its ID and the file or directory it was stored in.
 */
public class PatchBundleInfo {
    private PatchID patchID;
    private File file;

    public PatchBundleInfo(PatchID patchID, File file) {
        this.patchID = patchID;
        this.file = file;
    }

    public PatchID getPatchID() { return patchID; }

    public File getFile() { return file; }
}
