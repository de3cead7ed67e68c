package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of building the patch database; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class DownloadPatchDBEvent extends EventObject {
    private String message;

    public DownloadPatchDBEvent(Object source) {
        this(source, "");
    }

    public DownloadPatchDBEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
