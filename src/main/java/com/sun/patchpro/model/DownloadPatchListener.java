package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of downloading patches.
 */
public interface DownloadPatchListener extends java.util.EventListener {
    void downloadPatchProgress(DownloadPatchEvent event);

    void downloadPatchDone(DownloadPatchEvent event);

    void downloadPatchFailed(DownloadPatchEvent event);
}
