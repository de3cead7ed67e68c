package com.sun.patchpro.manipulators;

/**
 * The backout directory cannot be written.
 */
public class CannotWriteException extends Exception {
    public CannotWriteException(String message) {
        super(message);
    }
}
