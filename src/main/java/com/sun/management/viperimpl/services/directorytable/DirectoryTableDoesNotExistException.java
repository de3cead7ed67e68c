package com.sun.management.viperimpl.services.directorytable;

/**
 * Thrown when the table does not exist.
 */
public class DirectoryTableDoesNotExistException extends DirectoryTableException {

	/**
	 * The key is always EXM_NOEXIST. Its arguments are recorded in the order table name, context,
	 * server.
	 */
	public DirectoryTableDoesNotExistException(String tableName, String tableContext, String serverName) {
		super("EXM_NOEXIST", tableName, tableContext, serverName);
	}
}
