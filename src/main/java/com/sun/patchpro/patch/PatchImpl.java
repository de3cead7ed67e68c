package com.sun.patchpro.patch;

/**
 * A patch with its patch-list information; a bare ID gets empty information.
 */
public class PatchImpl implements Patch {
    private PatchID patchID;
    private PatchInfo patchInfo;

    public PatchImpl(PatchID patchID) {
        this(patchID, new PatchInfoImpl());
    }

    public PatchImpl(PatchID patchID, PatchInfo patchInfo) {
        this.patchID = patchID;
        this.patchInfo = patchInfo;
    }

    public PatchID getPatchID() { return patchID; }
    public PatchInfo getPatchInfo() { return patchInfo; }
    public String getBasecodeKey() { return patchID.getBasecode(); }
    public String getPatchIDKey() { return patchID.getPatchID(); }

    /** Same patch ID. */
    public boolean isEquivalentTo(PatchImpl other) {
        return other != null && patchID.equals(other.getPatchID());
    }
}
