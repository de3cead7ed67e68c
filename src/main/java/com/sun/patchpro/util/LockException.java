package com.sun.patchpro.util;

/**
 * The client configuration registry is locked (exit code 3).
 */
public class LockException extends Exception {
    public LockException(String message) {
        super(message);
    }
}
