package com.sun.patchpro.server;

import com.sun.patchpro.model.PatchProException;

/**
 * Downloading a document from the patch source failed.
 */
public class DownloadDocumentFileException extends PatchProException {
    public DownloadDocumentFileException(String message) {
        super(message);
    }

    public DownloadDocumentFileException(Throwable cause) {
        super(cause);
    }
}
