package com.sun.patchpro.server;

/**
 * Downloading a realization detector failed.
 */
public class DownloadRealizationException extends DownloadDocumentFileException {
    public DownloadRealizationException(String message) {
        super(message);
    }

    public DownloadRealizationException(Throwable cause) {
        super(cause);
    }
}
