package com.sun.patchpro.util;

/**
 * Unpacking a jar file failed.
 */
public class JarFileHandlerFailedException extends Exception {
    public JarFileHandlerFailedException(String message) {
        super(message);
    }
}
