package com.sun.patchpro.util;

import java.util.EventObject;

/**
 * Progress, completion or failure of downloading a file; the source is the worker, the message what it is
 * doing or what went wrong.
 */
public class DownloadEvent extends EventObject {
    private String message;

    public DownloadEvent(Object source) {
        this(source, "");
    }

    public DownloadEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
