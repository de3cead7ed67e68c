package com.sun.patchpro.patch;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The incompatible pairs found while sequencing; a pair counts in both directions.
 */
public class IncompatList {
    private Vector pairs = new Vector();

    public void add(IPair pair) {
        pairs.addElement(pair);
    }

    public int size() {
        return pairs.size();
    }

    public Enumeration getIncompatPatchIDs(PatchID id) {
        Vector result = new Vector();
        for (int i = 0; i < pairs.size(); i++) {
            IPair p = (IPair) pairs.elementAt(i);
            if (p.first.equals(id) && !result.contains(p.second))
                result.addElement(p.second);
            else if (p.second.equals(id) && !result.contains(p.first))
                result.addElement(p.first);
        }
        return result.elements();
    }
}
