package com.sun.patchpro.patch;

/**
 * A patch ID or patch field is not well formed.
 */
public class MalformedPatchException extends Exception {
    public MalformedPatchException(String message) {
        super(message);
    }
}
