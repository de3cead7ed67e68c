package com.sun.patchpro.model;

import java.util.EventObject;

/**
 * Progress, completion or failure of downloading patches; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class DownloadPatchEvent extends EventObject {
    private String message;

    public DownloadPatchEvent(Object source) {
        this(source, "");
    }

    public DownloadPatchEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
