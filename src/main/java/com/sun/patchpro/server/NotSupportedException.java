package com.sun.patchpro.server;

import com.sun.patchpro.model.PatchProException;

/**
 * The patch source does not offer this operation.
 */
public class NotSupportedException extends PatchProException {
    public NotSupportedException(String message) {
        super(message);
    }
}
