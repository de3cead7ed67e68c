package com.sun.patchpro.patch;

/**
 * A patch named by another patch cannot be found.
 */
public class MissingPatchException extends Exception {
    public MissingPatchException(String message) {
        super(message);
    }
}
