package com.sun.management.viperimpl.services.directorytable;

/**
 * The description of a directory table: its name and type, the name it is stored under
 * (mapped table name), its separators, owner, access and attributes, and its columns (names,
 * mapped names and attributes; column numbers are 1-based). loadTableDefinitions fills it in
 * from the built-in definitions of a directory service.
 */
public interface TableDefinitions {

    public int getAccess();

    public int getColumnAttributes(int columnNumber) throws DirectoryTableInvalidParameterException;

    public String getColumnName(int columnNumber) throws DirectoryTableInvalidParameterException;

    public int getColumnNumber(String columnName) throws DirectoryTableInvalidParameterException;

    public String getColumnSeparators();

    public String getCommentSeparators();

    public int getGroup();

    public String getMappedColumnName(int columnNumber) throws DirectoryTableInvalidParameterException;

    public String getMappedTableName();

    public int getNumberOfColumns();

    public String getRawMappedTableName();

    public int getTableAttributes();

    public String getTableName();

    public String getTableType();

    public int getUser();

    public void loadTableDefinitions(String name) throws DirectoryTableInvalidParameterException;

    public void setAccess(int value);

    public void setColumnAttributes(int columnNumber, int value) throws DirectoryTableInvalidParameterException;

    public void setColumnName(int columnNumber, String columnName) throws DirectoryTableInvalidParameterException;

    public void setColumnSeparators(String arg);

    public void setCommentSeparators(String arg);

    public void setGroup(int value);

    public void setMappedColumnName(int columnNumber, String columnName) throws DirectoryTableInvalidParameterException;

    public void setMappedTableName(String arg);

    public void setNumberOfColumns(int value) throws DirectoryTableInvalidParameterException;

    public void setTableAttributes(int value);

    public void setTableName(String value);

    public void setTableType(String value);

    public void setUser(int value);
}
