package com.sun.patchpro.patch;

/**
 * A list of patches with a selection flag each, as shown to and chosen by the user.
 */
public interface PatchList {
    int size();

    Patch getPatchAt(int i) throws NoSuchPatchException;

    boolean getSelectionStatus(int i) throws NoSuchPatchException;

    /** The list as a patchlist element of a patchlistset document. */
    String toSummaryXML(int indent, String hostType, String address);
}
