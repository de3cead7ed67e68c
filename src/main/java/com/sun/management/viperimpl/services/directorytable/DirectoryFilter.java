package com.sun.management.viperimpl.services.directorytable;

/**
  A directory filter is used by the directory table API calls to filter out
  rows that do not meet certain conditions.
  */

public class DirectoryFilter implements SearchTemplate {

	/**
	 * Values must stay 1 to MAX_COMBINATION_METHOD with no gaps, because add accepts any number in
	 * that range. matchRow only tests for OR, so NULL and AND both join a term to the AND group
	 * before it.
	 */
	public final static int COMBINATION_METHOD_NULL  =  1;
	public final static int COMBINATION_METHOD_AND   =  2;
	public final static int COMBINATION_METHOD_OR    =  3;

	/**
	 * Must equal the highest COMBINATION_METHOD_* value, or add rejects a valid method or accepts
	 * an unknown one.
	 */
	public final static int MAX_COMBINATION_METHOD   =  3;

	/**
	 * Values must stay 1 to MAX_SEARCH_ATTRIBUTE with no gaps, because add checks only that range.
	 * An unknown value reaching matchRow gives false.
	 */
	public final static int SEARCH_ATTRIBUTE_CONTAINS        =  1;
	public final static int SEARCH_ATTRIBUTE_DOES_NOT_CONTAIN=  2;
	public final static int SEARCH_ATTRIBUTE_STARTS_WITH     =  3;
	public final static int SEARCH_ATTRIBUTE_ENDS_WITH       =  4;
	public final static int SEARCH_ATTRIBUTE_EQUALS          =  5;
	public final static int SEARCH_ATTRIBUTE_DOES_NOT_EQUAL  =  6;
	public final static int SEARCH_ATTRIBUTE_LESS_THAN       =  7;
	public final static int SEARCH_ATTRIBUTE_GREATER_THAN    =  8;
	
	public final static int MAX_SEARCH_ATTRIBUTE             =  8;

	/**
	 * These arrays run in parallel: index i across all of them is the i-th term added. Only
	 * indexes below nextAvail are in use.
	 */
	private int[] columnNumbers;
	private int[] combinationMethods;
	private int[] searchAttributes;
	private String[] values;
	/**
	 * This is scratch space refilled on every matchRow call, so one filter must not be matched
	 * from two threads at once.
	 */
	private boolean[] truthValues;
	private int size;
	private int nextAvail;

	/**
	 * size is fixed here. add throws once size terms are stored, and the arrays never grow.
	 */
	public DirectoryFilter(int size) {
		columnNumbers      = new int[size];
		combinationMethods = new int[size];
		searchAttributes   = new int[size];
		values             = new String[size];
		truthValues        = new boolean[size];
		nextAvail          = 0;
		this.size          = size;
	}

	/**
	  Adds a specified column the the filter.
     <DL>
     <DT>Parameters:
     <DD>columnNumber         The column number the filter is for.
     <DD>combinationMethod    The method used to combine the result of this
                              column with the result from other columns. See
                              the COMBINATION_METHOD_* constants for more
                              information on specifying 
                              this parameter.
     <DD>searchAttribute      The conditional operator to be applied to the
                              contents of the  specified column of the row 
                              being matched and the string value specified by
                              <code>value</code>. See the SEARCH_ATTRIBUTE_*
                              constants for more information. 
     <DD>value                The value the conditional operator is applied to.
    <DT>Throws:
     <DD> DirectoryTableException   If any parameter is invalid or the size of
                                    the filter is exceeded.  
     </DL>
    */

	public void add(int columnNumber, int combinationMethod, 
		int searchAttribute, String value) throws DirectoryTableException {
		// columnNumber is not checked here. A bad column only fails later, in getColumn, with
		// EXM_NOCOLUMN.
		if(combinationMethod < 1 ||
			combinationMethod > MAX_COMBINATION_METHOD)
			throw(new DirectoryTableInvalidParameterException
				("EXM_INVALID"));

		if(searchAttribute < 1 ||
			searchAttribute > MAX_SEARCH_ATTRIBUTE)
			throw(new DirectoryTableInvalidParameterException
				("EXM_INVALID"));

		if(nextAvail >= size) throw(new 
			DirectoryTableInvalidParameterException
			("EXM_INVALID"));

		columnNumbers[nextAvail]      = columnNumber;
		combinationMethods[nextAvail] = combinationMethod;
		searchAttributes[nextAvail]   = searchAttribute;
		values[nextAvail]             = value;
		nextAvail++;
	}

	/**
	 * Returns the filter as a template row, or null if the filter is empty
	 * or uses anything other than equality tests combined without OR.
	 *
	 * @exception DirectoryTableException Other error.
	 */
	public DirectoryRow getTemplateAsRow(TableDefinitions tDefs)
		throws DirectoryTableException {

		// The row is built only once the first term is seen. A filter with no terms returns null,
		// not an empty row.
		DirectoryRow retRow = null;

		if(nextAvail == 0) {
			return(null);
		}

		for(int i = 0; i < nextAvail; i++) {
			// Only ANDed equality tests fit in one template row. Any other operator, or any OR,
			// means the filter cannot be a row, so the result is null.
			if(searchAttributes[i] != SEARCH_ATTRIBUTE_EQUALS ||
				combinationMethods[i] == COMBINATION_METHOD_OR) {
				return(null);
			}
			if(retRow == null) retRow = new DirectoryRow(
				tDefs.getNumberOfColumns(), 1);
			// If two terms name the same column, the later value overwrites the earlier one.
			retRow.putColumn(columnNumbers[i], values[i]);
		}
		return(retRow);
	}

	/**
     Method to process a row in the directory table based on parameters
     provided in the add method and the provided row number.
     <P>
     To test for matches, the basic form for each element is as follows:<BR>
     <B>column value</B><code>searchAttribute</code><B>value</B>
     <DL>
     <DT>Parameters:
     <DD>row                 The row in the directory
     <DD>rowNumber           The number in the directory
     <DD>tDefs               The column meta-information for the row
     </DL>
     */

    public boolean matchRow(DirectoryRow row, int rowNumber,
		TableDefinitions tDefs) throws DirectoryTableException {
		int i;
		boolean ignoreCase;
		String curValue;
		String curOperand;

		ignoreCase =
			((tDefs.getTableAttributes() & DirectoryTable.MODIFY_ACCESS)
			!= DirectoryTable.MODIFY_ACCESS);

		if(nextAvail == 0) return(true); // Blank filter matches all.

		for(i = 0; i < nextAvail; i++) {
			if(ignoreCase) {
				curValue   = row.getColumn(columnNumbers[i],
					rowNumber).toLowerCase();
				curOperand = values[i].toLowerCase();
			} else {
				curValue   = row.getColumn(columnNumbers[i], 
					rowNumber);
				curOperand = values[i];
			}

			switch(searchAttributes[i]) {
			case SEARCH_ATTRIBUTE_CONTAINS:
				truthValues[i] = (curValue.indexOf(curOperand) != -1);
				break;
			case SEARCH_ATTRIBUTE_DOES_NOT_CONTAIN:
				truthValues[i] = (curValue.indexOf(curOperand) == -1);		
				break;
			case SEARCH_ATTRIBUTE_STARTS_WITH:
				truthValues[i] = curValue.regionMatches(0, curOperand, 
					0, curOperand.length());
				break;
			case SEARCH_ATTRIBUTE_ENDS_WITH:
				truthValues[i] = curValue.regionMatches(
					curValue.length() - curOperand.length(), curOperand, 
					0, curOperand.length());
				break;
			case SEARCH_ATTRIBUTE_EQUALS:
				truthValues[i] = curValue.equals(curOperand);
				break;
			case SEARCH_ATTRIBUTE_DOES_NOT_EQUAL:
				truthValues[i] = !(curValue.equals(curOperand));
				break;
			case SEARCH_ATTRIBUTE_LESS_THAN:
				// The operand is passed before the column value, so a positive result means the
				// column value sorts below the operand. The 0xe mask keeps only the type bits of
				// the column attributes.
				truthValues[i] = DirectoryUtility.compareColumns(
					curOperand, curValue,
					tDefs.getColumnAttributes(columnNumbers[i]) & 0xe)
					> 0;
				break;
			case SEARCH_ATTRIBUTE_GREATER_THAN:
				// As above, the operands are reversed, so a negative result means the column value
				// sorts above the operand.
				truthValues[i] = DirectoryUtility.compareColumns(
					curOperand, curValue,
					tDefs.getColumnAttributes(columnNumbers[i]) & 0xe)
					< 0;
				break;
			default:
				truthValues[i] = false;
				break;
			}
		}

		// Terms split into AND groups at each OR, and the row matches if any group is all true.
		// Term 0's combination method is never read. For example, methods [x, AND, OR, AND] with
		// results [T, F, T, T] give groups 0..1 (false) and 2..3 (true), so the row matches.
		boolean orMethod = false;
		boolean andMethod = true;
		int currentStart = 0;
		if(nextAvail > 1) {
			for(i = 1; i < nextAvail; i++) {
				// An OR closes the preceding AND group.
				if((combinationMethods[i] == COMBINATION_METHOD_OR)) {
					orMethod = true;
					boolean andResult = true;
					for(int j = currentStart; j < i; j++) {
						if(!truthValues[j]) andResult = false;
					}
					if(andResult) {
						return(true);
					}
					currentStart = i;
				}
			}
			if(orMethod) {
				boolean andResult = true;
				for(int j = currentStart; j < nextAvail; j++) {
					if(!truthValues[j]) andResult = false;
				}
				if(andResult) return(true);
			}
		}

		// With no OR, every term must be true. If ORs were seen and no group passed, the row
		// fails.
		if(!orMethod) {
			for(i = 0; i < nextAvail; i++) {
				if(!truthValues[i]) return(false);
			}
		} else {
			return(false);
		}

		return(true);
	}

	/**
	 * Same as matchRow(DirectoryRow, int, TableDefinitions) with rowNumber = 1;
	 * @exception DirectoryTableException Other error.
	 */
	public boolean matchRow(DirectoryRow row, TableDefinitions tDefs)
		throws DirectoryTableException {
		// Rows are numbered from 1, so this tests the first row.
		return(matchRow(row, 1, tDefs));
	}
}
