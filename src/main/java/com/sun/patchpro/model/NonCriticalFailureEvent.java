package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of a failure that does not stop the work; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class NonCriticalFailureEvent extends EventObject {
    private String message;

    public NonCriticalFailureEvent(Object source) {
        this(source, "");
    }

    public NonCriticalFailureEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
