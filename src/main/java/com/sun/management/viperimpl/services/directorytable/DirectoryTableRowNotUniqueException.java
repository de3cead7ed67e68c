/*
 * Directory table exception fixed to the EXM_NOTUNIQUE message key, with no tag.
 */
package com.sun.management.viperimpl.services.directorytable;

public class DirectoryTableRowNotUniqueException extends DirectoryTableException {
    public DirectoryTableRowNotUniqueException() {
	super("EXM_NOTUNIQUE");
    }
}
