package com.sun.patchpro.security;

/**
 * An entry is not signed by the known certificate.
 */
public class NotSignedByKnownCertificateException extends SignatureValidationException {
    public NotSignedByKnownCertificateException(String message) {
        super(message);
    }
}
