/*
 * Passes name, message, remedy and level unchanged to the PatchProException constructor, adding
 * only the MESSAGE and REMEDY string constants.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProException;

/**
 * Signals that a requested boot environment does not exist.
 */

public class BootEnvNotExistedException extends PatchProException {

    public final static String MESSAGE = "BootEnvNotExistedException.MESSAGE";
    public final static String REMEDY = "BootEnvNotExistedException.REMEDY";

    public BootEnvNotExistedException (String name, String message,
                                   String remedy, int level) {
        super(name, message, remedy, level);
    }

}
