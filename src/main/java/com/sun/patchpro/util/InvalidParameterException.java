package com.sun.patchpro.util;

/**
 * The client configuration registry rejected a parameter (exit code 4).
 */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
