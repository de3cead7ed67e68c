package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of a failure that does not stop the work.
 */
public interface NonCriticalFailureListener extends java.util.EventListener {
    void failure(NonCriticalFailureEvent event);
}
