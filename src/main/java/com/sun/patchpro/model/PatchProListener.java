package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of the engine as a whole.
 */
public interface PatchProListener extends java.util.EventListener {
    void patchproProgress(PatchProEvent event);

    void patchproDone(PatchProEvent event);

    void patchproFailed(PatchProEvent event);
}
