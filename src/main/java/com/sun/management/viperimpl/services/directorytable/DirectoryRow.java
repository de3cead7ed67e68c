package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.QuickVector;
import com.sun.management.viperimpl.services.directorytable.common.sort.Sort;

/**
  A DirectoryRow is an instance of a row of a DirectoryTable.
  <P>
  NOTE: a DirectoryRow has nothing to do with multiple instances of the row in
  storage (so that multiple threads can look at different instances
  of the same row).  This class merely holds a single copy of a specific row
  in memory.  In other words, if two threads retrieve the same row from
  storage into two different DirectoryRow instances, then each will
  have its own copy of the row in memory.  There will only be ONE logical copy
  of the row in storage (eg, an nsTable record).
 */

public class DirectoryRow implements SearchTemplate {

	/**
	 * Each element is a String[] of numberOfColumns cells. Row n sits at index n-1.
	 */
	private QuickVector rows;
	private int numberOfColumns;
	private int numberOfRows;
	/**
	 * This flag is cleared by any putColumn. It is set again only by clearRow on a single-row
	 * object, so it records writes, not contents. Use isEmpty(int) to scan real values.
	 */
	private boolean isEmpty;
	private int nextRow;
	
	public DirectoryRow(int numberOfColumns) {
		this(numberOfColumns, 1);
	}

	public DirectoryRow(int numberOfColumns, int numberOfRows) {
		String[] tempElements = null;
		rows = new QuickVector(numberOfRows);
		// The size is set first, so every index below numberOfRows exists before it is filled.
		rows.setSize(numberOfRows);
		for(int i = 0; i < numberOfRows; i++) {
			tempElements = new String[numberOfColumns];
			for(int j = 0; j < numberOfColumns; j++) {
				// Cells start as "" and not null. isEmpty(int) and the template match treat "" as
				// "no value".
				tempElements[j] = "";
			}
			rows.quickSetElementAt(tempElements, i);
		}
		this.numberOfColumns = numberOfColumns;
		this.numberOfRows    = numberOfRows;
		nextRow = 0;
		isEmpty = true;
	}

	public void addRows(int numberOfRowsToAdd) {
		String[] tempElements = null;
		// New rows are appended after the current ones and padded with "" like the constructor's
		// rows.
		rows.setSize(numberOfRowsToAdd + numberOfRows);
		for(int i = numberOfRows; i < numberOfRowsToAdd + numberOfRows; i++) {
			tempElements = new String[numberOfColumns];
			for(int j = 0; j < numberOfColumns; j++) {
				tempElements[j] = "";
			}
			rows.quickSetElementAt(tempElements, i);
		}
		numberOfRows += numberOfRowsToAdd;
	}

    /**
     Clears all the columns of the specified row.
     <DL>
     <DT>Parameters:
     <DD>rowNumber - row number.
     </DL>
     */

	public void clearRow(int rowNumber) throws
		DirectoryTableInvalidParameterException {

		String[] tempElements = null;
		try {
			// Row numbers are 1-based. An out-of-range row ends up as EXM_NOROW.
			tempElements = (String[]) rows.quickElementAt(rowNumber - 1);
			for(int i = 0; i < numberOfColumns; i++) {
				tempElements[i] = "";
			}
			// With more than one row, other rows may still hold data, so the flag is left alone.
			if(numberOfRows == 1) isEmpty = true;
		} catch(IndexOutOfBoundsException e) {
			throw(new 
				DirectoryTableInvalidParameterException(
				"EXM_NOROW"));
		}
	}

	/**
	  Deletes the specified row from the directory row.
     <DL>
     <DT>Parameters:
     <DD>firstRow - Row to be deleted.
     </DL>
     */

	public void deleteRow(int firstRow) {
		// rowNumber is 1-based. No range check is made here, unlike extractRows.
		rows.removeElementAt(firstRow - 1);
		numberOfRows--;
	}

    /**
     Extracts the specified rows from this row.
     <DL>
     <DT>Parameters:
     <DD>firstRow - First row to be extracted.
     <DD>lastRow - Last row to be extracted.
     <DT>Returns:
     <DD> DirectoryRow with only the specified rows.
     </DL>
     */
	public DirectoryRow extractRows(int firstRow, int lastRow) throws
		DirectoryTableException {
		DirectoryRow newRow;
		// Requires 1 <= firstRow <= lastRow <= numberOfRows. For example, extractRows(3, 5)
		// returns 3 rows, in which old row 3 becomes row 1.
		if(firstRow < 1 || firstRow > numberOfRows) throw(new
			DirectoryTableInvalidParameterException
			("EXM_NOROW"));
		if(lastRow < firstRow || lastRow > numberOfRows) throw(new
			DirectoryTableInvalidParameterException
			("EXM_NOROW"));
		newRow = new DirectoryRow(numberOfColumns, lastRow - firstRow + 1);
		for(int i = firstRow; i <= lastRow; i++) {
			for(int j = 1; j <= numberOfColumns; j++) {
				newRow.putColumn(j, i - firstRow + 1, getColumn(j, i));
			}
		}
		return(newRow);
	}

	/**
	  Gets the string representation of specified element of the first row
	  in the directory row.
     <DL>
     <DT>Parameters:
     <DD>column - Column number.
     <DT>Returns:
     <DD> string representation of element.
     </DL>
     */

	public String getColumn(int column) throws
		DirectoryTableInvalidParameterException {
		return(getColumn(column, 1));
	}

	/**
	  Gets the string representation of specified element of any row
	  in the directory row.
     <DL>
     <DT>Parameters:
     <DD>column - Column number.
     <DD>rowNumber - Row number.
     <DT>Returns:
     <DD> string representation of element.
     </DL>
     */

	public String getColumn(int column, int rowNumber) throws
		DirectoryTableInvalidParameterException {
		String[] tempElements;
		try {
			// Both row and column are 1-based. A bad row or a bad column both give EXM_NOCOLUMN.
			tempElements = (String[]) rows.quickElementAt(rowNumber - 1);
			return(tempElements[column - 1]);
		} catch(IndexOutOfBoundsException e) {
			throw(new DirectoryTableInvalidParameterException
				("EXM_NOCOLUMN"));
		}
	}

	/**
      Get the first row that matches the specified search criteria.
      Use getNextRow to get the next row that matches.
      Both methods could be used in conjunction using the DirectoryTable
      to reduce overhead (thus improving performance), if desired.
     <DL>
     <DT>Parameters:
     <DD>template - A table which has the same number of columns as this
                    refererant table.
     <DD>tDefs     The proposed table definitions
     <DT>Returns:
     <DD> row number of first matching row.
	 <DD> DirectoryTableException.	
     </DL>
     */
	public int getFirstRow(SearchTemplate template, TableDefinitions tDefs)
		throws DirectoryTableException {
		// nextRow is a cursor stored in this object. It stays on the matching row, and 0 is
		// returned when nothing matches, since valid rows start at 1.
		nextRow = 1;
		while(nextRow <= numberOfRows) {
			if(template.matchRow(this, nextRow, tDefs)) return(nextRow);
			nextRow++;
		}
		return(0); //if nextRow > numberOfRows, then there are no more matches
	}

	/**
      Get the next row that matches the filter set up by a previous
      call to getFirstRow.
     <DL>
     <DT>Parameters:
     <DD>template - A table which has the same number of columns as this
                    refererant table.
     <DD>tDefs    - The proposed table definitions.
     <DT>Returns:
     <DD> row number of next matching row.
	 <DD> DirectoryTableException.	
     </DL>
     */

	public int getNextRow(SearchTemplate template, TableDefinitions tDefs)
		throws DirectoryTableException { 
		// This resumes just after the cursor left by getFirstRow or by an earlier getNextRow call.
		nextRow++;
		while(nextRow <= numberOfRows) {
			if(template.matchRow(this, nextRow, tDefs)) return(nextRow);
			nextRow++;
		}
		return(0); //if nextRow > numberOfRows, then there are no more matches
	}

    /**
     Gets the number of columns in this directory row.
     <DL>
     <DT>Returns:
     <DD>  The number of columns in this directory row.
     </DL>
     */

	public int getNumberOfColumns() {
		return(numberOfColumns);
	}

    /**
     Gets the number of rows in this directory row.
     <DL>
     <DT>Returns:
     <DD>  The number of rows in this directory row.
     </DL>
     */

	public int getNumberOfRows() {
		return(numberOfRows);
	}

	/**
	 * Get a DirectoryRow which has been converted to be used as a template.
	 *
	 * @exception DirectoryTableException Other error.
	 */
	public DirectoryRow getTemplateAsRow(TableDefinitions tDefs)
		throws DirectoryTableException {
		// No copy is made. The caller gets this same object, so changes to it affect this row.
		return(this);
	}

    /**
     Determines if this row has any non-null data in any column.
     <DL>
     <DT>Returns:
     <DD>  true if there are no entries, false otherwise.
     </DL>
     */

	public boolean isEmpty() {
		return(isEmpty);
	}

    /**
     Determines if the specified row has any non-empty data in any column.
     <DL>
     <DT>Returns:
     <DD>  true if there are no entries, false otherwise.
	 <DD> DirectoryTableException.	
     </DL>
     */

	public boolean isEmpty(int rowNumber)
		throws DirectoryTableInvalidParameterException {
		String[] tempElements;
		// Unlike the isEmpty flag, this checks the actual cells of the row.
		if(numberOfRows < rowNumber || rowNumber < 1) throw(new
			DirectoryTableInvalidParameterException
			("EXM_NOROW"));		
		tempElements = (String[]) rows.quickElementAt(rowNumber - 1);
		for(int i = 0; i < numberOfColumns; i++) {
			if(!tempElements[i].equals("")) return(false);
		}
		return(true);
	}

	/**
	 * Matches a row with the template.
	 *
	 * @param rowNumber the row number of this directory row.
	 * @param templateRowNumber the row number of template directory row.
	 * @param tDefs the table definition.
	 * @exception DirectoryTableException Other error.
	 */
	public boolean matchRow(DirectoryRow row, int rowNumber,
		int templateRowNumber, TableDefinitions tDefs) 
		throws DirectoryTableException {
		boolean matchCase;
		String curValue;
		String tempValue;
		String[] tempElements;
		// The template row is looked up before the empty check, so a bad templateRowNumber fails
		// even on an empty template.
		tempElements = (String[]) rows.quickElementAt(templateRowNumber - 1);
		// A template that was never written matches every row.
		if(isEmpty) return(true);
		matchCase = ((tDefs.getTableAttributes() & 
			DirectoryTable.MODIFY_ACCESS)
			== DirectoryTable.MODIFY_ACCESS);
		for(int i = 0; i < numberOfColumns; i++) {
			tempValue = tempElements[i];
			// Empty template cells act as wildcards and take no part in the match.
			if(!tempValue.equals("")) {
				int colAtts = tDefs.getColumnAttributes(i + 1);
				// Only columns flagged as matchable take part.
				if ((colAtts & 1) == 1) {
					curValue = row.getColumn(i + 1, rowNumber);
					// A null cell in the target row counts as a match.
					if(curValue != null)
						if(matchCase) {
							if(!curValue.equals(tempValue)) return(false);
						} else {
							if(!curValue.equalsIgnoreCase(tempValue))
								return(false);
						}
				}
			}
		}
		return(true);
	}

	/**
	 * Matches a row with the template.
	 *
	 * @param rowNumber the row number.
	 * @param tDefs the table definition.
	 * @exception DirectoryTableException Other error.
	 */
	public boolean matchRow(DirectoryRow row, int rowNumber, 
		TableDefinitions tDefs) throws DirectoryTableException {

		return(matchRow(row, rowNumber, 1, tDefs));
	}

	/**
	 * Match the first row of a row with the template.
	 *
	 * @param tDefs the table definition.
	 * @exception DirectoryTableException Other error.
	 */
	public boolean matchRow(DirectoryRow row, TableDefinitions tDefs) 
		throws DirectoryTableException {
		return(matchRow(row, 1, tDefs));
	}

    /**
     Places the provided String at the specified column.
     <DL>
     <DT>Parameters:
     <DD>column - Column number.
     <DD>rowNumber - Row number.
     <DD>newValue - New value of column.
     </DL>
     */

	public void putColumn(int column, int rowNumber, String newValue)
		throws DirectoryTableInvalidParameterException {
		String[] tempElements;
		try {
			// A bad row or a bad column gives EXM_NOCOLUMN. The flag is cleared only after a
			// successful store.
			tempElements = (String[]) rows.quickElementAt(rowNumber - 1);
			tempElements[column - 1] = newValue;
		} catch(IndexOutOfBoundsException e) {
			throw(new
				DirectoryTableInvalidParameterException
				("EXM_NOCOLUMN"));
		}
		isEmpty = false;
	}

    /**
     * Sets the specified column in the first row.
     * @param column column number.
     * @param columnValue column value.
     */
	public void putColumn(int column, String columnValue)
		throws DirectoryTableInvalidParameterException {
		putColumn(column, 1, columnValue);
		isEmpty = false;
	}

	/**
     * Sorts the row with the specified column as key.
     * @param column column number.
     * @exception DirectoryTableException Other error.
     */
	public void sortByColumn(int column, TableDefinitions tDefs)
		throws DirectoryTableException {
		DirectoryRowCompare dc;
		// The comparator takes a 0-based index while column is 1-based. The 0xe mask keeps only
		// the type bits.
		dc = new DirectoryRowCompare(column - 1, 
			tDefs.getColumnAttributes(column) & 0xe);

		// The row arrays are reordered in place. The nextRow cursor is not reset.
		Sort.sort(rows, dc);
	}
}
