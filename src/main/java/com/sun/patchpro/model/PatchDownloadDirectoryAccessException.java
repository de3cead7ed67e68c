package com.sun.patchpro.model;

/**
 * The patch download directory cannot be written.
 */
public class PatchDownloadDirectoryAccessException extends PatchProException {
    public PatchDownloadDirectoryAccessException(String name, String message, String remedy, int level) {
        super(name, message, remedy, level);
    }
}
