package com.sun.patchpro.util;

/**
 * Unpacking a zip file failed.
 */
public class ZipFileHandlerFailedException extends Exception {
    public ZipFileHandlerFailedException(String message) {
        super(message);
    }
}
