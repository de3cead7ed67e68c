package com.sun.patchpro.patch;

/**
 * Two patches that may not be installed together.
 */
public class IPair {
    PatchID first;
    PatchID second;

    public IPair(PatchID first, PatchID second) {
        this.first = first;
        this.second = second;
    }
}
