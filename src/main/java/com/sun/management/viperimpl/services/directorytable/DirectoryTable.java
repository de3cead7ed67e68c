package com.sun.management.viperimpl.services.directorytable;

/**
 Interface to a generic directory table class.
<P>
<B> General Information </B><BR>
A directory table is a very simple form of the traditional relational database
table (except with no capabilities of relations among tables).  It
consists of a set of rows, where each row has a fixed number of columns with
each column consisting of a string element with an optional name (ie, column
names must be unique on a table-by-table basis).
<P>
The methods of this class add support for searching and comparing to the
conveniently accessible elements which are based on current row
processing, a specific row number, or an array of rows (  DirectoryRows ).  The
methods also support the retrieval of row instances (  DirectoryRows) and column
meta-information (  TableDefinitions).
<P>

<B> ACCESS CONTROL </B><BR>
Access control to a table is defined at the table level and inherited
by the columns, but may be overridden at the column level.
Only the access modes specified during
the create call may used on the opened table during the table's
lifespan.
  */

public interface DirectoryTable {
	/**
	 * Each mode is a separate bit, so modes combine with |. DirectoryFilter, DirectoryRow and
	 * DirectoryRowCompare also test these same bits against table and column attributes. Changing
	 * a value here changes case handling in matching and the sort type chosen for a column.
	 */
	public final static int NO_ACCESS     = 0;
	public final static int CREATE_ACCESS = 1;
	public final static int DELETE_ACCESS = 2;
	public final static int READ_ACCESS   = 4;
	/**
	 * Tested against table attributes to decide case handling when matching. As a column type bit,
	 * it selects plain string order in DirectoryRowCompare.
	 */
	public final static int MODIFY_ACCESS = 8;
	/**
	 * 1 | 2 | 4 | 8 = 15, that is, every mode bit set.
	 */
	public final static int ALL_ACCESS
		= (CREATE_ACCESS | DELETE_ACCESS | READ_ACCESS | MODIFY_ACCESS);

	   /**
     Determines if the specified table exists and if this client has
     the specified access modes to it.
     <DL>
     <DT>Parameters:
     <DD>tDefs       The table to test.
     <DT>Returns:
     <DD> 0 - table does not exist
     <DD> 1 - table exists but the access modes do not match
     <DD> The bit-mapped representation of the access which maches
     </DL>
     */
	public int access(TableDefinitions tDefs) throws DirectoryTableException;

	   /**
     Determines if this client has the specified access modes to
     table 'tableName'.
     <DL>
     <DT>Parameters:
     <DD>tableName   The name of the table to test.
     <DT>Returns:
     <DD> 0 - table does not exist
     <DD> 1 - table exists but the access modes do not match
     <DD> The bit-mapped representation of the access which maches
     </DL>
     */
	public int access(String tableName) throws DirectoryTableException;

	/**
	 * Add the specified row into the directory table.
	 *
	 * @param dirRow Directory Row.
	 * @exception DirectoryTableException Other error.
	 */
	public void addRow(DirectoryRow dirRow) throws DirectoryTableException;

    /**
     * Close the current table.
     */
	public void close();

    /**
     Creates a new table specified by tDefs.
	 Only one client may create a table. This client automatically has
	 'ALL_ACCESS' to this newly created table (and passed in access modes
	 are ignored).
     <DL>
     <DT>Parameters:
     <DD>tDefs       Table to create.
     </DL>
     */
	public void create(TableDefinitions tDefs) throws DirectoryTableException;

    /**
     Creates a new table 'tdFilename'.
	 Only one client may create a table. This client automatically has
	 'ALL_ACCESS' to this newly created table (and passed in access modes
	 are ignored).
     <DL>
     <DT>Parameters:
     <DD>tdFilename       Table definition filename.
     </DL>
     */
	public void create(String tdFilename) throws DirectoryTableException;

    /**
     Permanently deletes the table associated with tDefs.
	 Only the task that created this table may delete it.
     <DL>
     <DT>Parameters:
     <DD>tDefs       Table to delete.
     </DL>
     */
	public void delete(TableDefinitions tDefs) throws DirectoryTableException;

    /**
     Permanently deletes the table 'tFilename'.
	 Only the task that created this table may delete it.
     <DL>
     <DT>Parameters:
     <DD>tFilename       Table filename.
     </DL>
     */
	public void delete(String tFilename) throws DirectoryTableException;

    /**
     Permanently deletes rows that match 'dRow' in the current table.
     <DL>
     <DT>Parameters:
     <DD>dRow       Row matcher.
     </DL>
     */
	public void deleteRow(DirectoryRow dRow) throws DirectoryTableException;

    /**
     Flushes the input/output streams of any underlying classes.
     */
	public void flush() throws DirectoryTableException;

    /**
     Get the entire table as a directory row. If the contexts
     of the tables differ on one or more rows, an exception is thrown.
     <DL>
     <DT>Returns:
     <DD> The table as a directory row.
     </DL>
     */
	public DirectoryRow getAll() throws DirectoryTableException;

    /**
     Get the rows that match the specified criteria. If the contexts
     of the tables differ on one or more rows, an exception is thrown.
     <DL>
     <DT>Parameters:
     <DD>template - A table which has the same number of columns as this
                    refererant table.
     <DT>Returns:
     <DD> The table as a directory row.
     </DL>
     */
	public DirectoryRow getAll(SearchTemplate template)
		throws DirectoryTableException;

    /**
     Gets a copy of the current table definitions.
     <DL>
     <DT>Returns:
     <DD> A copy of the current table definitions.
     </DL>
     */
	public TableDefinitions getCurrentTableDefinitions();

    /**
     Get the first row of the directory table.
     Use getNextRow (no parameter) to get the rows after the first one.
     <DL>
     <DT>Returns:
     <DD> The first row or null if there are no rows.
	 <DD> DirectoryTableException.	
     </DL>
     */
	public DirectoryRow getFirstRow() throws DirectoryTableException;

    /**
     Get the first row that matches the specified search criteria.
     Use getNextRow (no parameter) to get the rows after the first one.
     Both methods could be used in conjunction to reduce overhead
     (thus improving performance), if desired.
     <DL>
     <DT>Parameters:
     <DD>template        Row matcher.
     <DT>Returns:
     <DD> The first row or null if there are no rows.
     </DL>
     */
	public DirectoryRow getFirstRow(SearchTemplate template) throws
		DirectoryTableException;

    /**
     Get the next row after a call to getFirstRow.
     <DL>
     <DT>Returns:
     <DD> The next row or null if there are no more rows.
     </DL>
     */
	public DirectoryRow getNextRow() throws DirectoryTableException;

    /**
     Get the next row after a call to getFirstRow.
     <DL>
     <DT>Parameters:
     <DD>template        Row matcher.
     <DT>Returns:
     <DD> The next row
     </DL>
     */
	public DirectoryRow getNextRow(SearchTemplate template) throws
		DirectoryTableException;

    /**
     Gets a new created DirectoryRow with a single column.
     <DL>
     <DT>Returns:
     <DD>  A row.
     </DL>
     */
	public DirectoryRow getRowInstance();

    /**
     Gets a new created DirectoryRow with a multiple columns.
     <DL>
     <DT>Parameters:
     <DD>numberOfColumns     The number of columns in the directory row.
     <DT>Returns:
     <DD>  A row.
     </DL>
     */
	public DirectoryRow getRowInstance(int numberOfColumns);

    /**
     Gets a new created TableDefinitions that can be used with this
     table.
     <DL>
     <DT>Returns:
     <DD>  A table definition.
     </DL>
     */
	public TableDefinitions getTableDefinitionsInstance();

    /**
     Modifies rows in the table.
     <P>
     The access restrictions on columns may be overridden by this method.
     <DL>
     <DT>Parameters:
     <DD>matcher			Row matcher.
     <DD>replaceWith		Row to replace.
     <DT>Throws:
     <DD>DirectoryTableException Failed to modify row.
     </DL>
     */
	public void modifyRow(DirectoryRow matcher, DirectoryRow replaceWith)
		throws DirectoryTableException;

    /**
     * Opens the specified table definitions <tt>tDefs</tt>.
     <P>
     Multiple clients may open a table many times, but only one client
     may create a table at a time.
     <DL>
     <DT>Parameters:
     <DD>tDefs       Table definitions to the specified table.
     </DL>
     */
	public void open(TableDefinitions tDefs) throws DirectoryTableException;

    /**
     * Opens the specified table definition filename <tt>tdFilename</tt>.
     <P>
     Multiple clients may open a table many times, but only one client
     may create a table at a time.
     <DL>
     <DT>Parameters:
     <DD>tdFilename       Table definition filename.
     </DL>
     */
	public void open(String tdFilename) throws DirectoryTableException;

    /**
     * Allows the dynamic resetting of the context when using DirectoryTable.
     * @param context The proposed context name.
     */
	public void setContext(String context) throws DirectoryTableException;
}
