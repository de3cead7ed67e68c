package com.sun.patchpro.patch;

/**
 * The patch is not in the patch database or list.
 */
public class NoSuchPatchException extends Exception {
    public NoSuchPatchException(String message) {
        super(message);
    }
}
