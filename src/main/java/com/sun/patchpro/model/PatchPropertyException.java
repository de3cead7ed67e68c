package com.sun.patchpro.model;

import com.sun.patchpro.util.LocalizedMessages;

import java.util.Locale;

/**
 * Reading or writing a configuration property failed. The message is a catalog key with its
 * arguments; getLocalizedMessage formats it, falling back to the backup message.
 */
public class PatchPropertyException extends PatchProRuntimeException {
    private String[] params;
    private String backupMessage;

    public PatchPropertyException(String key, String[] params, String backupMessage) {
        super(key);
        this.params = params == null ? new String[0] : params;
        this.backupMessage = backupMessage;
    }

    public String getLocalizedMessage() {
        return new LocalizedMessages(Locale.getDefault()).getMessage(getMessage(), params, backupMessage);
    }
}
