package com.sun.patchpro.manipulators;

import java.util.EventObject;

/**
 * Progress, completion or failure of installing one patch; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class ManipulatorEvent extends EventObject {
    private String message;

    public ManipulatorEvent(Object source) {
        this(source, "");
    }

    public ManipulatorEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
