package com.sun.patchpro.util;

/**
 * The registry property is not declared (exit code 1).
 */
public class PropertyNotDefinedException extends Exception {
    public PropertyNotDefinedException(String message) {
        super(message);
    }
}
