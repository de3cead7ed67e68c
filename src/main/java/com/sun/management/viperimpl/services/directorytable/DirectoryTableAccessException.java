package com.sun.management.viperimpl.services.directorytable;

/**
 * Thrown because access to the table was not enough support the
 * requested the operation.
 */
public class DirectoryTableAccessException extends DirectoryTableException {

	/**
	 * key is a message key. When given, arg1 is recorded as its first argument.
	 */
	public DirectoryTableAccessException(String key) {
		super(key);
	}
	public DirectoryTableAccessException(String key, String arg1) {
		super(key, arg1);
	}
}
