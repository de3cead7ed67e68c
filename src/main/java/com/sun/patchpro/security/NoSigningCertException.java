package com.sun.patchpro.security;

/**
 * The signing certificate is not in the keystore.
 */
public class NoSigningCertException extends SignatureValidationException {
    /** The catalog key of the failure and what caused it. */
    public NoSigningCertException(String key, String detail) {
        super(key + ": " + detail);
    }
}
