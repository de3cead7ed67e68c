package com.sun.patchpro.database;

import com.sun.patchpro.model.PatchProException;

/**
 * Building the patch database failed.
 */
public class DBBuilderFailedException extends PatchProException {
    public DBBuilderFailedException(Throwable cause) {
        super(cause);
    }
}
