package com.sun.patchpro.patch;

/**
 * The patch list's fields of one patch. Requires, obsoletes, prefers and incompatibilities are
 * space-separated patch IDs, or a patch-list expression when they contain '('.
 */
public interface PatchInfo {
    String getSynopsis();

    String getOS();

    String getConstraint();

    String getRequires();

    String getObsoletes();

    String getPrefers();

    String getIncompat();

    /** The patch that replaces this obsolete one. */
    PatchID getObsolescedBy() throws NoSuchPatchException;

    PatchProperties getProperties();
}
