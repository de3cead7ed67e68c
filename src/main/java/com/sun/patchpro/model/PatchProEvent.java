package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of the engine as a whole; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class PatchProEvent extends EventObject {
    private String message;

    public PatchProEvent(Object source) {
        this(source, "");
    }

    public PatchProEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
