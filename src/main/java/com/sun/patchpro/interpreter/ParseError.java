package com.sun.patchpro.interpreter;

/**
 * A patch-list expression could not be parsed or interpreted.
 */
public class ParseError extends Exception {
    public ParseError(String message) {
        super(message);
    }
}
