package com.sun.patchpro.patch;

/**
 * A patch ID of the form basecode-revision, e.g. "106446-10".
 */
public class PatchID implements java.io.Serializable {
    private String basecode;
    private String revision;

    public PatchID(String patchID) throws MalformedPatchException {
        int dash = patchID == null ? -1 : patchID.trim().indexOf('-');
        if (dash <= 0 || dash == patchID.trim().length() - 1)
            throw new MalformedPatchException("Malformed patch ID: " + patchID);
        basecode = patchID.trim().substring(0, dash);
        revision = patchID.trim().substring(dash + 1);
    }

    public String getPatchID() {
        return basecode + "-" + revision;
    }

    public String getBasecode() {
        return basecode;
    }

    public String getRevision() {
        return revision;
    }

    public boolean equals(Object o) {
        return (o instanceof PatchID) && ((PatchID) o).getPatchID().equals(getPatchID());
    }

    public int hashCode() {
        return getPatchID().hashCode();
    }

    public String toString() {
        return getPatchID();
    }
}
