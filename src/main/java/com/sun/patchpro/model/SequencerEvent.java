package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of sequencing patches; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class SequencerEvent extends EventObject {
    private String message;

    public SequencerEvent(Object source) {
        this(source, "");
    }

    public SequencerEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
