package com.sun.patchpro.analysis;

/**
 * An interactive detector failed.
 */
public class DetectorFailedException extends Exception {
    public DetectorFailedException(String message) {
        super(message);
    }
}
