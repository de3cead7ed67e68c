package com.sun.patchpro.manipulators;

/**
 * A patch installation could not be started or finished.
 */
public class InstallFailedException extends Exception {
    public InstallFailedException(String message) {
        super(message);
    }
}
