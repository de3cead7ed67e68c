package com.sun.patchpro.patch;

/**
 * A patch: its ID and what the patch list says about it. The two key methods give the values the
 * host's patch database is indexed by.
 */
public interface Patch {
    PatchID getPatchID();

    PatchInfo getPatchInfo();

    String getBasecodeKey();

    String getPatchIDKey();
}
