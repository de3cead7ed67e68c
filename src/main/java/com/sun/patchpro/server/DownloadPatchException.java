package com.sun.patchpro.server;

import com.sun.patchpro.model.PatchProException;

/**
 * Downloading a patch failed.
 */
public class DownloadPatchException extends PatchProException {
    public DownloadPatchException(String message) {
        super(message);
    }

    public DownloadPatchException(Throwable cause) {
        super(cause);
    }
}
