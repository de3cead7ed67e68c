package com.sun.patchpro.model;

/**
 * Gives the commands the one engine of this process.
 */
public class PatchProAccessor {
    private static PatchPro patchPro;

    public synchronized PatchPro getPatchPro() {
        if (patchPro == null)
            patchPro = new PatchPro();
        return patchPro;
    }
}
