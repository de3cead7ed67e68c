package com.sun.patchpro.util;

/**
 * The download source cannot be reached.
 */
public class CannotConnectException extends java.io.IOException {
    public CannotConnectException(String message) {
        super(message);
    }

    public CannotConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
