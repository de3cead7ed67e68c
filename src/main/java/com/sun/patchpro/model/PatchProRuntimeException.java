package com.sun.patchpro.model;

/**
 * The engine's unchecked exception.
 */
public class PatchProRuntimeException extends RuntimeException {
    public PatchProRuntimeException(String message) {
        super(message);
    }

    public PatchProRuntimeException(Throwable cause) {
        super(cause);
    }
}
