/*
 * Turns clicks on a table header into sort requests. A single click sorts by that column, a second
 * click on the same column reverses the order, and a shift-click undoes the sort by restoring the
 * original row order. The column's header renderer stores the sorted column and its direction, and
 * owner.ascending passes that direction to sortByColumn.
 */
package com.sun.management.viper.console.gui;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

final class HeaderMouseListener extends MouseAdapter {
    private final VTableSorter sorter;
    private final JTable tableView;
    private final VTableSorter owner;
    
    HeaderMouseListener(VTableSorter sorter, JTable tableView,
			VTableSorter owner) {
	this.sorter = sorter;
	this.tableView = tableView;
	this.owner = owner;
    }

    public void mouseClicked(MouseEvent ev) {
	// Clicks sort only when no properties are set, the icon style is "details", or the owner
	// ignores the icon style.
	if ((owner.properties == null) ||
	    owner.properties.getProperty("vconsole.iconstyle").equals("details") ||
	    owner.ignoreIconStyle) {
	    TableColumnModel columnModel = tableView.getColumnModel();
	    int viewColumn = columnModel.getColumnIndexAtX(ev.getX());
	    int column = tableView.convertColumnIndexToModel(viewColumn);
	    int shiftPressed = ev.getModifiers()&InputEvent.SHIFT_MASK;
	    boolean ascending = true;
	    
	    if (ev.getClickCount() == 1 && column != -1) {
		try {
		    VStyledTableHeaderRenderer cellRenderer =
			(VStyledTableHeaderRenderer) columnModel.
			getColumn(column).getHeaderRenderer();
		    // The renderer holds the model column last sorted, or -1 when nothing is sorted.
		    int lastSorted = cellRenderer.getSorted();
		    
		    if (lastSorted == column) {
			/*
			 * Flip the sort order 
			 */
			if (cellRenderer.getAscending()) {
			    ascending = false;
			    owner.ascending = false;
			}
			else {
			    ascending = true;
			    owner.ascending = true;
			}
		    }
		    else {
			/*
			 * Start with ascending (sort by this criteria)
			 */
			ascending = true;
			owner.ascending = true;
		    }
		    
		    // A shift-click returns before sortByColumn runs, so the reset row order stays in
		    // place.
		    if (shiftPressed != 0) {
			/*
			 * Dump our sort criteria with a table reset
			 */
			if (cellRenderer.getSorted() != -1) {
			    owner.resetIndexes();
			    cellRenderer.setSorted(-1);
			    Component comp = (Component) ev.getSource();
			    comp.validate();
			    comp.repaint();
			    owner.tableChanged(new TableModelEvent(sorter));
			}

			return;
		    }

		    cellRenderer.setAscending(ascending);
		    cellRenderer.setSorted(column);
		    Component comp = (Component) ev.getSource();
		    comp.validate();
		    comp.repaint();
		}
		catch(Exception e) {
		    e.printStackTrace();
		}
		
		sorter.sortByColumn(column, owner.ascending);
	    }
	}
    }
}
