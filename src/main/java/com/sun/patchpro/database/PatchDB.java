package com.sun.patchpro.database;

import com.sun.patchpro.host.Realization;
import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.PatchID;
import com.sun.patchpro.patch.PatchImpl;

import java.util.Enumeration;

/**
 * The patch database built from a patch list.
 */
public interface PatchDB {
    /** The patches (PatchImpl) that correct the realization, the newest revision of each. */
    Enumeration getPatches(Realization realization) throws NoSuchPatchException;

    /** The newest revision of the patch's basecode, at least the revision asked for. */
    PatchImpl getLatestPatch(PatchID patchID) throws NoSuchPatchException;
}
