package com.sun.patchpro.server;

/**
 * Downloading the entitlement file failed.
 */
public class DownloadEntitlementFileException extends Exception {
    public DownloadEntitlementFileException(String message) {
        super(message);
    }

    public DownloadEntitlementFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
