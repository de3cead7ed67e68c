package com.sun.patchpro.server;

import com.sun.patchpro.model.PatchProException;

/**
 * Downloading the patch list failed.
 */
public class DownloadPatchDBException extends PatchProException {
    public DownloadPatchDBException(String message) {
        super(message);
    }

    public DownloadPatchDBException(Throwable cause) {
        super(cause);
    }
}
