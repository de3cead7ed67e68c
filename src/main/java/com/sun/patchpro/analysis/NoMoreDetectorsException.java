package com.sun.patchpro.analysis;

/**
 * All interactive detectors have been run.
 */
public class NoMoreDetectorsException extends Exception {
    public NoMoreDetectorsException(String message) {
        super(message);
    }
}
