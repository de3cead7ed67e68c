package com.sun.management.viperimpl.services.directorytable;

/**
 * Thrown because there has been some kind of connection error.
 */
public class DirectoryTableConnectionException extends DirectoryTableException {

	/**
	 * key is a message key. When given, args is recorded as a single argument.
	 */
	public DirectoryTableConnectionException(String key) {
		super(key);
	}
	public DirectoryTableConnectionException(String key, String args) {
		super(key, args);
	}
}
