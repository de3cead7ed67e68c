package com.sun.patchpro.interpreter;

/**
 * A patch-list expression called something it may not.
 */
public class InterpretError extends RuntimeException {
    public InterpretError(String message) {
        super(message);
    }
}
