package com.sun.patchpro.model;

import com.sun.patchpro.util.LocalizedMessages;

import java.util.Locale;

/**
 * The engine's checked exception. The four-argument form names the failure and carries the
 * catalog keys of its message and remedy and a severity level (PatchProLog levels, or an exit
 * code); getLocalizedMessage looks the message key up in the catalog.
 */
public class PatchProException extends Exception {
    private String name;
    private String remedy;
    private int level;

    public PatchProException(String message) {
        super(message);
    }

    public PatchProException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public PatchProException(String name, String message, String remedy, int level) {
        super(message);
        this.name = name;
        this.remedy = remedy;
        this.level = level;
    }

    public String getName() {
        return name == null ? getClass().getName() : name;
    }

    public int getExitCode() {
        return level;
    }

    public String getLocalizedMessage() {
        String message = getMessage();
        if (name == null || message == null)
            return message;
        return new LocalizedMessages(Locale.getDefault()).getMessage(message, message);
    }

    /** Collections of failures hold each named failure once. */
    public boolean equals(Object o) {
        if (!(o instanceof PatchProException) || name == null)
            return super.equals(o);
        PatchProException other = (PatchProException) o;
        return name.equals(other.name) && String.valueOf(getMessage()).equals(String.valueOf(other.getMessage()));
    }

    public int hashCode() {
        return name == null ? super.hashCode() : name.hashCode();
    }
}
