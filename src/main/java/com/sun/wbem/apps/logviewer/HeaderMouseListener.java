package com.sun.wbem.apps.logviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Sorts the log view by the column whose header is clicked; a click on the column already
 * sorted reverses the order.
 */
class HeaderMouseListener extends MouseAdapter {

    private final LogPanel owner;

    HeaderMouseListener(LogPanel owner) {
	this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
	JTable table = owner.getTable();
	int column = table.getColumnModel().getColumnIndexAtX(e.getX());
	if (column == -1)
	    return;
	if (column == owner.theSortColumn) {
	    if (owner.ascendSort)
		owner.sortDescending();
	    else
		owner.sortAscending();
	} else {
	    owner.sortByAttribute(table.getColumnName(column));
	}
    }
}
