package com.sun.patchpro.entitlement;

/**
 * The entitlement service gave no usable answer.
 */
public class EntitlementServiceException extends Exception {
    public EntitlementServiceException(String message) {
        super(message);
    }

    public EntitlementServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
