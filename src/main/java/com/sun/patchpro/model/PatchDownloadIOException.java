package com.sun.patchpro.model;

/**
 * Reading or writing a downloaded patch failed.
 */
public class PatchDownloadIOException extends PatchProException {
    public PatchDownloadIOException(String name, String message, String remedy, int level) {
        super(name, message, remedy, level);
    }
}
