package com.sun.wbem.apps.logviewer;

import com.sun.management.viper.console.gui.VTableSorter;

import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Sorts the rows of the log view as the console's table sorter does, dates by their time, and
 * finds the model row that a view row shows.
 */
public class LogViewerTableSorter extends VTableSorter {

    public LogViewerTableSorter(TableModel model) {
	super(model);
    }

    public int compareRowsByColumn(int row1, int row2, int column) {
	if (model instanceof AbstractTableViewModel) {
	    AbstractTableViewModel view = (AbstractTableViewModel) model;
	    try {
		Date d1 = (Date) view.getDateValueAt(row1, column);
		Date d2 = (Date) view.getDateValueAt(row2, column);
		return Integer.signum(d1.compareTo(d2));
	    } catch (Exception e) {
		// not the date column
	    }
	}
	return super.compareRowsByColumn(row1, row2, column);
    }

    /**
     * The model row whose cells are the very objects the view row shows; -1 for none.
     */
    public int convertRowIndexToModel(int viewRow) {
	for (int row = 0; row < model.getRowCount(); row++) {
	    boolean same = true;
	    for (int col = 0; same && col < model.getColumnCount(); col++)
		same = model.getValueAt(row, col) == getValueAt(viewRow, col);
	    if (same)
		return row;
	}
	return -1;
    }
}
