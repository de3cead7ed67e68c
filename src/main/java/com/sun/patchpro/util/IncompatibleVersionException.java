package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProException;

/**
 * A version is lower than the one required.
 */
public class IncompatibleVersionException extends PatchProException {
    public IncompatibleVersionException(String message) {
        super(message);
    }
}
