package com.sun.patchpro.patch;

import java.util.Vector;

/**
 * An ordered list of IPatch, one per patch ID. Index lookups past the end give null.
 */
public class IPatchList {
    protected Vector patches = new Vector();

    public int size() {
        return patches.size();
    }

    public void addIPatch(IPatch patch) {
        if (getIPatchByID(patch.getPatchID()) == null)
            patches.addElement(patch);
    }

    /** Removes the entry with the same patch ID. */
    public void removeIPatch(IPatch patch) {
        IPatch found = getIPatchByID(patch.getPatchID());
        if (found != null)
            patches.removeElement(found);
    }

    public IPatch getIPatchAt(int i) {
        return (i >= 0 && i < patches.size()) ? (IPatch) patches.elementAt(i) : null;
    }

    public PatchImpl getPatchImplAt(int i) {
        return getIPatchAt(i);
    }

    public IPatch getIPatchByID(PatchID id) {
        return getIPatchByIDString(id.getPatchID());
    }

    public IPatch getIPatchByIDString(String id) {
        for (int i = 0; i < patches.size(); i++)
            if (((IPatch) patches.elementAt(i)).getPatchID().getPatchID().equals(id))
                return (IPatch) patches.elementAt(i);
        return null;
    }
}
