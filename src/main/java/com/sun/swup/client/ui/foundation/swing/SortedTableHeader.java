package com.sun.swup.client.ui.foundation.swing;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * JTableHeader displaying sorted data
 */

public class SortedTableHeader extends JTableHeader implements MouseListener, MouseMotionListener {

    // column which has most recently been pressed
    private int iPressedColumn = -1;

    // is the pressed column to be painted?
    private boolean bPressedColumnPainted = false;

    // column currently sorted
    private int iSortColumn = -1;

    // current sort direction: 1 ascending, -1 descending
    private int iSortDirection = SortedTableModel.ASCENDING;
    
    /**
     * Set when a press lands within 3 pixels of a column border, or when a drag resizes a column.
     * While it is set, a release does not sort.
     */
    private boolean bResizing = false;
    
    // should the header also sort the first (key) column
    private boolean sortAllColumns = false;

    /**
     * constructor taking a column model
     * @param columnModel
     *            TableColumnModel for this table header
     */

    public SortedTableHeader(TableColumnModel columnModel) {
		super(columnModel);
		// With reordering off, a view column index keeps naming the same column, so the stored
		// sort column stays valid.
		setReorderingAllowed(false);
		setResizingAllowed(true);
		// The renderer reads the pressed column, sort column and direction back from this header.
		setDefaultRenderer(new SortedTableHeaderRenderer(this));
	
		addMouseListener(this);
		addMouseMotionListener(this);
    }
    
    public void setSortAllColumns(boolean b) {
    	sortAllColumns = b;
    }
    
    /**
     * set the column of the header which is pressed
     * @param iPressedColumn set the column which is pressed
     */

    public void setPressedColumn(int iPressedColumn) {
    	this.iPressedColumn = iPressedColumn;
    }

    /**
     * get the column of the header which is pressed
     * @return the column which is pressed
     */

    public int getPressedColumn() {
    	return iPressedColumn;
    }

    /**
     * set whether the pressed column is to be painted
     * @param bPressedColumnPainted pressed state indicating if
     * 		pressed column should be painted
     */

    public void setPressedColumnPainted(boolean bPressedColumnPainted) {
    	this.bPressedColumnPainted = bPressedColumnPainted;
    }

    /**
     * get whether the pressed column is to be painted
     * @return pressed state indicating if pressed column should be painted
     */

    public boolean isPressedColumnPainted() {
    	return bPressedColumnPainted;
    }

    /**
     * set the column of the header which should be sorted
     * @param iSortColumn set the column which is sorted
     */

    public void setSortColumn(int iSortColumn) {
    	this.iSortColumn = iSortColumn;
    }

    /**
     * get the column of the header which is sorted
     * @return the column which is sorted
     */

    public int getSortColumn() {
    	return iSortColumn;
    }

    /**
     * set the direction of the sort: 1 ascending or -1 descending
     * @param iSortDirection the direction of the sort
     */

    public void setSortDirection(int iSortDirection) {
    	this.iSortDirection = iSortDirection;
    }

    /**
     * get the direction of the sort: 1 ascending or -1 descending
     * @return the direction of the sort
     */

    public int getSortDirection() {
    	return iSortDirection;
    }

    // MouseEvent handling

    /**
     * Invoked when the mouse button has been pressed on a component.
     */

    public void mousePressed(MouseEvent e) {
		// Must run before the pressed column is recorded, so a press on a border starts a resize
		// and not a click.
		determineResizing(e.getPoint());
	
		if (!isResizing()) {
		    // columnAtPoint returns -1 outside every column, and -1 then matches no column.
		    setPressedColumn(columnAtPoint(e.getPoint()));
		    setPressedColumnPainted(true);
		    repaint();
		}
    }

    /**
     * Invoked when the mouse button has been released on a component.
     */

    public void mouseReleased(MouseEvent e) {

		if (!isResizing()) {
		    int iReleasedColumn = columnAtPoint(e.getPoint());
	
		    // pressed and released columns must be the same for this to be
			// classified as an actual column press
		    if (iReleasedColumn != -1 && iReleasedColumn == getPressedColumn()) {
			    
			    // current column selected or different column?
			    // Which direction is the table to be sorted?
	
			    if (iReleasedColumn == getSortColumn()) {
			    	// toggle sort order
			    	setSortDirection(getSortDirection() * -1);
			    } else {
					// A newly chosen column always starts ascending. Only a repeated click on the
					// same column flips the direction.
					setSortDirection(SortedTableModel.ASCENDING);
			    }
	
			    // Column 0 still becomes the sort column, and its direction toggles, even when the
			    // model is not re-sorted for it.
			    setSortColumn(getPressedColumn());
			    repaint();
	
			    // The table's model must be a SortedTableModel, or this cast fails on every
			    // sorting click.
			    SortedTableModel model = (SortedTableModel) getTable().getModel();
			    
			    // sort the column if we either want to sort all columns
			    // or the column is not a key column
			    if (sortAllColumns || (getSortColumn() != 0)) {
			    	model.sortColumn(getSortColumn(), getSortDirection());
			    }
	
			    if (getTable().getColumnModel() instanceof GenericTableColumnModel) {
					GenericTableColumnModel columnModel = (GenericTableColumnModel) getTable().getColumnModel();
					// First and last index are both the sort column, so listeners learn which
					// column was just sorted.
					ListSelectionEvent event = new ListSelectionEvent(this, getSortColumn(), getSortColumn(), false);
					columnModel.fireColumnSelectionChange(event);
			    }
	
			}
		}
	
		// reset all flags
		setPressedColumn(-1);
		setResizing(false);
		repaint();
    }

    /**
     * Invoked when the mouse button has been clicked (pressed and released)on a
     * component.
     */

    public void mouseClicked(MouseEvent e) {
	// nothing to do here
    }

    /**
     * Invoked when the mouse enters a component.
     */

    public void mouseEntered(MouseEvent e) {
	// Entering the header again restores the highlight for a press still held. The pressed column
	// itself is unchanged.
	setPressedColumnPainted(true);
    }

    /**
     * Invoked when the mouse exits a component.
     */

    public void mouseExited(MouseEvent e) {
	setPressedColumnPainted(false);
    }

    // MouseMotionListener requirements

    /**
     * Invoked when the mouse has been moved on a component with no buttons
     * pressed.
     */

    public void mouseMoved(MouseEvent e) {
	// nothing to do here
    }

    /**
     * Invoked when the mouse button has been moved on a component with a button
     * pressed.
     */

    public void mouseDragged(MouseEvent e) {

		// The UI sets the resizing column only while a border is being dragged. A resize that
		// started at a border edge does not re-enable sorting.
		if (getResizingColumn() != null) {
		    // column resizing takes priority over pressed column feedback
			// but ensure that the full column header cell is not highlighted
		    setResizing(true);
		    setPressedColumnPainted(false);
		} else {
		    int iDraggedColumn = columnAtPoint(e.getPoint());
	
		    if (iDraggedColumn == getPressedColumn()) {
			    setPressedColumnPainted(true);
		    } else {
		    	setPressedColumnPainted(false);
		    }
		}
	
		repaint();
    }

    // handle setting values if columns are being resized
	
    private void setResizing(boolean bResizing) {
    	this.bResizing = bResizing;
    }
	
    private boolean isResizing() {
    	return bResizing;
    }
	
    private void determineResizing(Point p) {
    	// if short distance to either side is over edge of cell
    	Point left = new Point(p);
    	Point right = new Point(p);
    	// Probes 3 pixels to each side of the point. For example, with a border at x 100 a press
    	// at 98 tests 95 and 101, which are different columns. Past the last column columnAtPoint
    	// gives -1, so the right end also counts as an edge.
    	int iOffset = 3;
	
    	left.x -= iOffset;
    	right.x += iOffset;
    	
    	if (columnAtPoint(left) != columnAtPoint(right)) {
    		setResizing(true);
    	}
    }
}
