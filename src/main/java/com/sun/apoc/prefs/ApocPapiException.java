package com.sun.apoc.prefs;

/**
 * The configuration agent could not be reached or could not answer.
 */
class ApocPapiException extends Exception {
    ApocPapiException(String message) {
        super(message);
    }
}
