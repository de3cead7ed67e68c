package com.sun.patchpro.host;

import java.util.Enumeration;

/**
 * Enumerates the realizations of an enumeration of RealizationStatus records.
 */
public class RealizationEnumerator implements Enumeration {
    private Enumeration statuses;

    public RealizationEnumerator(Enumeration statuses) {
        this.statuses = statuses;
    }

    public boolean hasMoreElements() {
        return statuses.hasMoreElements();
    }

    public Object nextElement() {
        return ((RealizationStatus) statuses.nextElement()).realization;
    }
}
