package com.sun.cns.swup.boots;

/**
 * Thrown by CSMAuthenticator.runCMD when there is no authenticated CSM session.
 */
public class NotAuthenticatedException extends Exception {

    public NotAuthenticatedException() {
        super("Not authenticated");
    }
}
