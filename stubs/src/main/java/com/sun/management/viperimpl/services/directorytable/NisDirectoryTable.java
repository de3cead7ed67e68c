package com.sun.management.viperimpl.services.directorytable;

import java.util.Vector;

/**
 * Stand-in for the NIS directory table (the NIS name service's maps on a NIS server): there is
 * no NIS server here. It offers no scope and has nothing to set up; every table operation fails
 * with DirectoryTableConnectionException.
 */
public class NisDirectoryTable implements DirectoryTable, TableSetup {

    private String context = "";

    protected String serviceName() {
	return "nis";
    }

    private DirectoryTableConnectionException noServer() {
	return new DirectoryTableConnectionException("EXM_NOCONNECT", serviceName() + ":/" + context);
    }

    public int access(TableDefinitions tDefs) throws DirectoryTableException { throw noServer(); }
    public int access(String tableName) throws DirectoryTableException { throw noServer(); }
    public void addRow(DirectoryRow dirRow) throws DirectoryTableException { throw noServer(); }
    public void close() { }
    public void create(TableDefinitions tDefs) throws DirectoryTableException { throw noServer(); }
    public void create(String tdFilename) throws DirectoryTableException { throw noServer(); }
    public void delete(TableDefinitions tDefs) throws DirectoryTableException { throw noServer(); }
    public void delete(String tFilename) throws DirectoryTableException { throw noServer(); }
    public void deleteRow(DirectoryRow dRow) throws DirectoryTableException { throw noServer(); }
    public void flush() throws DirectoryTableException { }
    public DirectoryRow getAll() throws DirectoryTableException { throw noServer(); }
    public DirectoryRow getAll(SearchTemplate template) throws DirectoryTableException { throw noServer(); }
    public TableDefinitions getCurrentTableDefinitions() { return null; }
    public DirectoryRow getFirstRow() throws DirectoryTableException { throw noServer(); }
    public DirectoryRow getFirstRow(SearchTemplate template) throws DirectoryTableException { throw noServer(); }
    public DirectoryRow getNextRow() throws DirectoryTableException { throw noServer(); }
    public DirectoryRow getNextRow(SearchTemplate template) throws DirectoryTableException { throw noServer(); }
    public DirectoryRow getRowInstance() { return null; }
    public DirectoryRow getRowInstance(int numberOfColumns) { return null; }
    public TableDefinitions getTableDefinitionsInstance() { return new FileTableDefinitions(); }
    public void modifyRow(DirectoryRow matcher, DirectoryRow replaceWith) throws DirectoryTableException { throw noServer(); }
    public void open(TableDefinitions tDefs) throws DirectoryTableException { throw noServer(); }
    public void open(String tdFilename) throws DirectoryTableException { throw noServer(); }

    public void setContext(String context) {
	this.context = context;
    }

    /** No domain of this service is bound here: no scopes. */
    public Vector getScopes(int directoryType) {
	return null;
    }

    public void refreshSetup() { }

    public void setup() { }
}
