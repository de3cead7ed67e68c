package com.sun.apoc.prefs;

/**
 * A policy layer could not be read as a settings tree.
 */
class ApocParsingException extends Exception {
    ApocParsingException(String message) {
        super(message);
    }
}
