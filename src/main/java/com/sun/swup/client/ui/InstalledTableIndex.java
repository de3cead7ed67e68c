package com.sun.swup.client.ui;

/**
 * Must match the order in which InstalledTable's constructor adds columns.
 */
class InstalledTableIndex {
    /* These constants correspond to the column numbers*/

    /* column 0 */
    public static final int SELECTED = 0;

    /* column 1 */
    public static final int NAME = 1;

    /* column 2 */
    public static final int SYNOPSIS = 2;

    /* column 3 */
    public static final int DATE = 3;
}
