package com.sun.patchpro.util;

/**
 * The client configuration registry reported an I/O error (exit code 5).
 */
public class CCRIOException extends Exception {
    public CCRIOException(String message) {
        super(message);
    }
}
