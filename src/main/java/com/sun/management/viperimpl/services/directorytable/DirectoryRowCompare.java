package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.sort.Compare;

/**
  Compares directory rows by the value of a single column.
  */
public class DirectoryRowCompare implements Compare {

	/**
	 * col is a 0-based index into each row's String[]. dataType holds the masked type bits.
	 */
	int dataType = 0;
	int col = 0;

	/**
     * Creates a comparator to use in sorting.
	 * 
	 * @param col column number to use as a key.
	 * @param dataType data type of the key.
     */
	public DirectoryRowCompare(int col, int dataType) {
		this.dataType = dataType;
		this.col = col;
	}

    /**
     Compare arg1 with arg2.
     <DL>
     <DT>Parameters:
     <DD>arg1 the left hand valued
     <DD>arg2 the right hand value
     </DL>
     <DL>
     <DT>Return value:
     <DD>arg1 < arg2 	return value < 0
     <DD>arg1 > arg2 	return value > 0
     <DD>arg1 == arg2 return value == 0
     </DL>
     */
    public int doCompare(Object arg1, Object arg2) {
		int val1 = 0;
		int val2 = 0;

		String args1[] = (String[])arg1;
		String args2[] = (String[])arg2;

		String v1 = args1[col];
		String v2 = args2[col];

		// Checks run from the highest bit down, so bit 8 (string order) wins over bit 4 (number)
		// and bit 2.
		if ((dataType & DirectoryTable.MODIFY_ACCESS) ==
			DirectoryTable.MODIFY_ACCESS) {
			    return (v1.compareTo(v2));

		} else if ((dataType & DirectoryTable.READ_ACCESS) ==
			DirectoryTable.READ_ACCESS) {
			
			try {
				val1 = Integer.valueOf(v1).intValue();
			}
			catch (NumberFormatException ne) {
				// Values that do not parse as integers sort as Integer.MIN_VALUE. They come before
				// all numbers and tie with each other.
				val1 = Integer.MIN_VALUE;
			}
			try {
				val2 = Integer.valueOf(v2).intValue();
			}
			catch (NumberFormatException ne) {
				val2 = Integer.MIN_VALUE;
			}
		
			if (val1 < val2)
				return (-1);
			else if (val1> val2)
				return (1);
			else
				return (0);

		} else if ((dataType & 2) == 2) {
			// Address-typed column.
			return (DirectoryTableLibrary.addressCompare(v1, v2));
		}

		
		// With none of the type bits set, all rows compare equal.
		return(0);	
    }
}
