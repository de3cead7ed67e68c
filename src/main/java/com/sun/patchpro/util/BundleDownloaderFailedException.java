package com.sun.patchpro.util;

/**
 * Downloading a patch bundle failed.
 */
public class BundleDownloaderFailedException extends Exception {
    public BundleDownloaderFailedException(String message) {
        super(message);
    }
}
