package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of building the patch database.
 */
public interface DownloadPatchDBListener extends java.util.EventListener {
    void downloadPatchDBProgress(DownloadPatchDBEvent event);

    void downloadPatchDBDone(DownloadPatchDBEvent event);
}
