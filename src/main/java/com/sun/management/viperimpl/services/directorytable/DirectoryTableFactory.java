package com.sun.management.viperimpl.services.directorytable;

/*
 * Convenience class for creating instances of the appropriate
 * DirectoryTable subclass depending on the directory table's type.
 *
 */

public class DirectoryTableFactory {

    /** Returns an instance to the DirectoryTable for the given directory table
     *  type. The argument has the form type:/context.
     */

    public static DirectoryTable getDirectoryTableInstance(String contextName) throws DirectoryTableException {

        DirectoryTable myDirectoryTable = null;
	String directoryTableType = "";
	String context = "";
	String directoryTableClassName = "";

	/*
	 * A directory table type and context are required to instantiate
	 * a specific directory table type and context.
	 */
	int index = contextName.indexOf(":/");
	// A type of at least two characters must precede ":/"; for "File:/host/table" the index is 4.
	if ((index != -1)&&(index >= 2)) {

	    // Case is normalized so any spelling matches the class name: "nisPLUS" becomes "Nisplus".
	    directoryTableType = contextName.substring(0,1).toUpperCase() +
		contextName.substring(1,index).toLowerCase();

	    // Context stays empty when nothing follows ":/".
	    if (contextName.length() > (index + 2)) {
		context = contextName.substring(index + 2);
	    }

	    // The type names a class in this package, so "File" needs FileDirectoryTable; an unknown
	    // type fails with EXM_NODIRECTORY.
	    directoryTableClassName = "com.sun.management.viperimpl.services.directorytable."
	                    + directoryTableType
			    + "DirectoryTable";

	    try {

		myDirectoryTable = (DirectoryTable)Class.forName(directoryTableClassName).newInstance();
		if (myDirectoryTable != null) {
		    myDirectoryTable.setContext(context);
		}
		} catch (ClassNotFoundException cnfe1) {
		    /*
		     * The name of the directory table class will be wrong if
		     * an incorrect directory table type is given.
		     */
		throw new DirectoryTableInvalidParameterException("EXM_NODIRECTORY", directoryTableType);
		} catch (InstantiationException ie) {
			// A class that exists but cannot be created is reported the same way as an unknown
			// type.
			throw new DirectoryTableInvalidParameterException("EXM_NODIRECTORY", directoryTableType);
		} catch (IllegalAccessException ia) {
			throw new DirectoryTableInvalidParameterException("EXM_NODIRECTORY", directoryTableType);
		}
	} else {
	    // Reached when ":/" is missing or the type is shorter than two characters.
	    throw new DirectoryTableInvalidParameterException("EXM_INVALID");
	}

	return myDirectoryTable;
    }

    /** Overloaded method for generating an instance of an appropriate DirectoryTable
	object for the given type, tablename, and servername. */

    public static DirectoryTable getDirectoryTableInstance(String strTableType,
					  String strTable,
					  String strServerName) {

	try {
	    // Builds "type:/server/table"; ("Nis", "passwd", "host1") gives "Nis:/host1/passwd".
	    return getDirectoryTableInstance (
		strTableType + ":/" +
		strServerName + "/" +
		strTable);
	} catch (DirectoryTableException cte) {
	    // Every failure becomes null, so callers must check the result.
	    return(null);
	}
    }

    public static void main(String[] args)
    {
	try
	{
	    System.out.println("Instantiate a table object for a given nameservice");
	    DirectoryTable mytable = DirectoryTableFactory.getDirectoryTableInstance("File", "", "");

	    System.out.println("Open the networks table");
	    TableDefinitions tabledefs = mytable.getTableDefinitionsInstance();
	    tabledefs.loadTableDefinitions("networks");
	    try {
		mytable.open(tabledefs);
	    } catch (DirectoryTableDoesNotExistException ste) {
		// create the networks table if it does not exist
		mytable.create(tabledefs);
	    }

	    System.out.println("Build a new row to add");
	    DirectoryRow row1 = mytable.getRowInstance();
	    row1.putColumn(tabledefs.getColumnNumber("cname"), "network1");
	    row1.putColumn(tabledefs.getColumnNumber("addr"), "100.100.100");

	    System.out.println("Add the new row we built");
	    mytable.addRow(row1);

	    // Now delete the row we just added
	    System.out.println("Now delete the row we added before");
	    mytable.deleteRow(row1);

	    // build a new row and value
	    System.out.println("Build a different new row to add");
	    row1 = mytable.getRowInstance();
	    row1.putColumn(tabledefs.getColumnNumber("cname"), "network2");
	    row1.putColumn(tabledefs.getColumnNumber("addr"), "100.100.200");

	    System.out.println("Add the new row we built");
	    mytable.addRow(row1);

	    System.out.println("Build a modify template");
	    DirectoryRow row2 = mytable.getRowInstance();
	    row2.putColumn(tabledefs.getColumnNumber("cname"), "network2");
	    row2.putColumn(tabledefs.getColumnNumber("addr"), "100.100.201");
	    row2.putColumn(tabledefs.getColumnNumber("comment"), "my network");

	    System.out.println("Modify the last row we added");
	    mytable.modifyRow(row1, row2);

	    System.out.println("Now enumerate all the filtered rows with getFirst/getNext");
	    DirectoryFilter match = new DirectoryFilter(4);

	    match.add(tabledefs.getColumnNumber("cname"), DirectoryFilter.COMBINATION_METHOD_NULL, DirectoryFilter.SEARCH_ATTRIBUTE_CONTAINS, "net");

	    match.add(tabledefs.getColumnNumber("cname"), DirectoryFilter.COMBINATION_METHOD_AND, DirectoryFilter.SEARCH_ATTRIBUTE_DOES_NOT_CONTAIN, "arpa");

	    match.add(tabledefs.getColumnNumber("addr"), DirectoryFilter.COMBINATION_METHOD_OR, DirectoryFilter.SEARCH_ATTRIBUTE_GREATER_THAN, "192.9.150");

	    match.add(tabledefs.getColumnNumber("addr"), DirectoryFilter.COMBINATION_METHOD_AND, DirectoryFilter.SEARCH_ATTRIBUTE_LESS_THAN, "190.9.250");

	    int j = 0;
	    DirectoryRow row = mytable.getFirstRow(match);
	    while (row != null) {
		System.out.print("Row " + j + ": ");
		// Columns are numbered from 1 through getNumberOfColumns().
		for (int i=1; i<=row.getNumberOfColumns(); i++) {
		    System.out.print(tabledefs.getColumnName(i) + "=" + row.getColumn(i) + " ");
		}
		System.out.println("");
		// The same filter is passed again to continue the enumeration.
		row = mytable.getNextRow(match);
		j++;
	    }

	    // Now delete the modified row
	    System.out.println("Now delete the row we modified");
	    mytable.deleteRow(row2);

	    System.out.println("Now enumerate all the rows using getAll() sorted by cname");
	    DirectoryRow allRows = mytable.getAll();
	    if (allRows != null) {
		allRows.sortByColumn(tabledefs.getColumnNumber("cname"), tabledefs);
		// getAll returns every row in one object; rows are indexed from 1.
		for (int r=1; r<=allRows.getNumberOfRows(); r++) {
		    System.out.print("Row " + r + ": ");
		    for (int i=1; i<=allRows.getNumberOfColumns(); i++) {
			System.out.print(tabledefs.getColumnName(i) +
			    "=" + allRows.getColumn(i, r) + " ");
		    }
		    System.out.println("");
		}
	    }

	    System.out.println("Close the table");
	    mytable.close();

	} catch (DirectoryTableException ste) {
	    System.out.println(ste.getMessage());
	}
    }
}
