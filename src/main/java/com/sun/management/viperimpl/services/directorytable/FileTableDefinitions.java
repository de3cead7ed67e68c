package com.sun.management.viperimpl.services.directorytable;

/**
 * This class implements TableDefinitions for a FileDirectoryTable: the tables kept in the
 * files of the local host. Mapped table names are file paths; getMappedTableName puts them
 * under the folder that the system property directorytable.root names (default: /).
 */
public class FileTableDefinitions extends DnsTableDefinitions {

    /**
     * One row a table, laid out as in DnsTableDefinitions: nine fixed entries, then a (name,
     * attribute) pair a column. Table attributes: 2 every separator ends a column (empty columns
     * count), 8 values match with their case; column attributes: 1 the column takes part in
     * matching, 2/4/8 it sorts as an address/number/text.
     */
    static String[][] fileDefinitions = {
	{ "user_attr", "/etc/user_attr", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "5",
	  "name", Integer.toString(41), "qualifier", Integer.toString(9),
	  "res1", Integer.toString(8), "res2", Integer.toString(8), "attr", Integer.toString(8) },
	{ "auth_attr", "/etc/security/auth_attr", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "6",
	  "name", Integer.toString(41), "res1", Integer.toString(8), "res2", Integer.toString(8),
	  "short_descr", Integer.toString(8), "long_descr", Integer.toString(8),
	  "attr", Integer.toString(8) },
	{ "prof_attr", "/etc/security/prof_attr", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "5",
	  "name", Integer.toString(41), "res1", Integer.toString(8), "res2", Integer.toString(8),
	  "descr", Integer.toString(8), "attr", Integer.toString(8) },
	{ "exec_attr", "/etc/security/exec_attr", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "7",
	  "name", Integer.toString(41), "policy", Integer.toString(9), "type", Integer.toString(9),
	  "res1", Integer.toString(8), "res2", Integer.toString(8), "id", Integer.toString(9),
	  "attr", Integer.toString(8) },
	{ "audit_user", "/etc/security/audit_user", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "3",
	  "name", Integer.toString(41), "always", Integer.toString(8), "never", Integer.toString(8) },
	{ "audit_class", "/etc/security/audit_class", ":", "#", "0", "3", Integer.toString(511),
	  Integer.toString(26), "3",
	  "mask", Integer.toString(9), "name", Integer.toString(41), "desc", Integer.toString(8) },
	{ "networks", "/etc/inet/networks", " \t", "#", "0", "3", Integer.toString(4351),
	  Integer.toString(4), "4",
	  "cname", Integer.toString(41), "addr", Integer.toString(3),
	  "aliases", Integer.toString(9), "comment", Integer.toString(8) }
    };

    public FileTableDefinitions() {
    }

    /**
     * The file of the table, under the directorytable.root folder.
     */
    public String getMappedTableName() {
	return System.getProperty("directorytable.root", "") + mappedTableName;
    }

    /**
     * Loads the definitions of the named table (the name matches without case).
     */
    public void loadTableDefinitions(String name)
	throws DirectoryTableInvalidParameterException {
	tableName = name;
	for (int i = 0; i < fileDefinitions.length; i++) {
	    String[] d = fileDefinitions[i];
	    if (name.equalsIgnoreCase(d[TABLE_NAME])) {
		tableIndex = i;
		tableName = d[TABLE_NAME];
		tableType = tableName + "_tbl";
		mappedTableName = d[MAPPED_TABLE_NAME];
		columnSeparators = d[COLUMN_SEPARATORS];
		commentSeparators = d[COMMENT_SEPARATORS];
		userId = Integer.parseInt(d[USERID]);
		groupId = Integer.parseInt(d[GROUPID]);
		access = Integer.parseInt(d[ACCESS]);
		tableAttributes = Integer.parseInt(d[TABLE_ATTRIBUTES]);
		numberOfColumns = Integer.parseInt(d[NUMBER_OF_COLUMNS]);
		columnNames = new String[numberOfColumns];
		mappedColumnNames = new String[numberOfColumns];
		columnAttributes = new int[numberOfColumns];
		for (int c = 0; c < numberOfColumns; c++) {
		    columnNames[c] = d[NUMBER_OF_COLUMNS + c * 2 + 1];
		    mappedColumnNames[c] = columnNames[c];
		    columnAttributes[c] = Integer.parseInt(d[NUMBER_OF_COLUMNS + c * 2 + 2]);
		}
		return;
	    }
	}
	throw new DirectoryTableInvalidParameterException("EXM_NOTABLEDEF", name);
    }
}
