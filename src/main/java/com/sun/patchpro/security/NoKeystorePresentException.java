package com.sun.patchpro.security;

/**
 * No keystore is configured or present.
 */
public class NoKeystorePresentException extends SignatureValidationException {
    public NoKeystorePresentException(String message) {
        super(message);
    }
}
