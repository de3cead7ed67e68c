package com.sun.wbem.apps.logviewer;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of the log view that gives the date behind a date cell (whose value is its
 * text), so that rows sort by time.
 */
public abstract class AbstractTableViewModel extends AbstractTableModel {

    /**
     * The date of a date cell; any other cell throws.
     */
    public abstract Object getDateValueAt(int row, int col) throws Exception;
}
