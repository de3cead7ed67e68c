package com.sun.patchpro.util;

/**
 * The registry property is declared but has no value (exit code 2).
 */
public class PropertyNotSpecifiedException extends Exception {
    public PropertyNotSpecifiedException(String message) {
        super(message);
    }
}
