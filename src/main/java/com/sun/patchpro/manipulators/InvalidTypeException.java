package com.sun.patchpro.manipulators;

/**
 * The patch image is of an unknown type.
 */
public class InvalidTypeException extends Exception {
    public InvalidTypeException(String message) {
        super(message);
    }
}
