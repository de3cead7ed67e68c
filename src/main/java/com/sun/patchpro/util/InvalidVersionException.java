package com.sun.patchpro.util;

/**
 * A version string is not well formed.
 */
public class InvalidVersionException extends Exception {
    public InvalidVersionException(String message) {
        super(message);
    }
}
