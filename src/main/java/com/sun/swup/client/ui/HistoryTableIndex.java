package com.sun.swup.client.ui;

/**
 * A class that contains the column indices for the history table
 */

class HistoryTableIndex {
    
    /**
     * These must match the order in which HistoryTable adds its columns.
     */
    static final public int NAME = 0;
    static final public int SYNOPSIS = 1;
    static final public int CATEGORY = 2;
    static final public int STATUS = 3;
    static final public int DATE = 4;
    
}
