package com.sun.patchpro.util;

/**
 * Told of the progress, completion or failure of downloading a file.
 */
public interface DownloadListener extends java.util.EventListener {
    void downloadProgress(DownloadEvent event);

    void downloadDone(DownloadEvent event);

    void downloadFailed(DownloadEvent event);
}
