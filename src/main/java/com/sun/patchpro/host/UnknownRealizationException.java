package com.sun.patchpro.host;

/**
 * The realization was never checked on the host.
 */
public class UnknownRealizationException extends Exception {
    public UnknownRealizationException(String message) {
        super(message);
    }
}
