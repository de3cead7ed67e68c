package com.sun.patchpro.database;

/**
 * A realization of a patch list and the space-separated IDs of the patches that correct it.
 */
public class RealizationRecord {
    public String realization;
    public String patchIDs;
}
