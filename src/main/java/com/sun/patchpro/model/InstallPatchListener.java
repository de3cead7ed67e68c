package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of installing patches.
 */
public interface InstallPatchListener extends java.util.EventListener {
    void installPatchProgress(InstallPatchEvent event);

    void installPatchDone(InstallPatchEvent event);

    void installPatchFailed(InstallPatchEvent event);
}
