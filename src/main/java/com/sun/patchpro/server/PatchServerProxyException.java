package com.sun.patchpro.server;

/**
 * No patch service provider can serve the patch source.
 */
public class PatchServerProxyException extends Exception {
    public PatchServerProxyException(String message) {
        super(message);
    }

    public PatchServerProxyException(Throwable cause) {
        super(cause);
    }
}
