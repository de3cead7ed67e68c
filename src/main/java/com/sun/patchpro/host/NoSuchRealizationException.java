package com.sun.patchpro.host;

/**
 * The realization is not known to the host.
 */
public class NoSuchRealizationException extends Exception {
    public NoSuchRealizationException(String message) {
        super(message);
    }
}
