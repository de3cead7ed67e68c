package com.sun.patchpro.security;

/**
 * An entry failed its signature check.
 */
public class SignatureCheckFailedException extends SignatureValidationException {
    public SignatureCheckFailedException(String message) {
        super(message);
    }
}
