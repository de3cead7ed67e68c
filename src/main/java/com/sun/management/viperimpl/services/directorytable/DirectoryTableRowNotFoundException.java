/*
 * Directory table exception fixed to the EXM_NOTFOUND message key, with no tag.
 */
package com.sun.management.viperimpl.services.directorytable;

public class DirectoryTableRowNotFoundException extends DirectoryTableException {
    public DirectoryTableRowNotFoundException() {
	super("EXM_NOTFOUND");
    }
}
