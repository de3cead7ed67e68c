package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of installing patches; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class InstallPatchEvent extends EventObject {
    private String message;

    public InstallPatchEvent(Object source) {
        this(source, "");
    }

    public InstallPatchEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
