package com.sun.patchpro.util;

/**
 * The client configuration registry denied access (exit code 6).
 */
public class PrivilegedAccessDeniedException extends Exception {
    public PrivilegedAccessDeniedException(String message) {
        super(message);
    }
}
