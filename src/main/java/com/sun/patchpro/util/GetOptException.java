package com.sun.patchpro.util;

/**
 * A command line option is unknown or lacks its argument.
 */
public class GetOptException extends Exception {
    public GetOptException(String message) {
        super(message);
    }
}
