package com.sun.swup.client.ui;

import java.util.Vector;

/**
 * A specified set of table columns can be printed.
 * <BR>
 * Use this class as a single place to keep track of the
 * state of the columns and column numbers
 */

public class AvailableTableIndex {
    /**
     * Built lazily on first use and not changed afterwards.
     */
    private static Vector printableSet;

    /**
     * These are model column indices. They must match the addColumn order in AvailableTable and
     * the switch cases in AvailableTableModel.
     */
    public static final int SELECTED = 0;
    public static final int NAME = 1;
    public static final int SYNOPSIS = 2;
    public static final int ICON = 3;
    public static final int CATEGORY = 4;
    public static final int DATE = 5;
    public static final int REVISION = 6;
    public static final int SIZE = 7;

    /**
     * SELECTED, ICON and REVISION are left out, so five columns print.
     */
    private static void initializePrintableSet() {

        printableSet = new Vector();
        printableSet.add(new Integer(NAME));
        printableSet.add(new Integer(SYNOPSIS));
        printableSet.add(new Integer(CATEGORY));
        printableSet.add(new Integer(DATE));
        printableSet.add(new Integer(SIZE));
    }

    public static int numberPrintableColumns() {

        if (printableSet == null) {
            initializePrintableSet();
        }

        return printableSet.size();

    }

    public static boolean inPrintableSet(int columnIndex) {

        if (printableSet == null) {
            initializePrintableSet();
        }

        // columnIndex is boxed to an Integer, which compares by value with the stored entries.
        // DATE (5) is found and ICON (3) is not.
        return printableSet.contains(columnIndex);
    }

}
