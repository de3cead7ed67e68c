/*
 * Directory table exception with the EXM_NOTSUPPORTED key, tagged by the caller-given method name.
 */
package com.sun.management.viperimpl.services.directorytable;

public class DirectoryTableOperationNotSupportedException extends DirectoryTableException {
    public DirectoryTableOperationNotSupportedException(String methodName) {
	super("EXM_NOTSUPPORTED", methodName);
    }
}
