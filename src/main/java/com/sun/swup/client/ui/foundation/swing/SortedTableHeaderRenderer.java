package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.common.environment.Environment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * key column rendered differently to communicate key and sort feature Key
 * column is risen and pressed to indicate selected (sorted) status
 */

public class SortedTableHeaderRenderer extends GenericTableHeaderRenderer {
    /**
     * One renderer component paints every header cell, so the pressed flag, selected flag and icon
     * are set again on every call, or one cell's state would show on the next.
     */
    private SortedTableHeader sortedTableHeader;

    // paint state and colors used to paint sort indicators
    private boolean bSelectedPainted = false;

    private boolean bPressedPainted = false;

    /**
     * Translucent greys: alpha 50 of 255 for the sorted cell and 100 for the pressed cell, so a
     * pressed cell looks twice as dark.
     */
    private Color selectedColor = new Color(128, 128, 128, 50);

    private Color pressedColor = new Color(128, 128, 128, 100);

    private Border border;

    /**
     * constructor taking the sorted table header
     * 
     * @param sortedTableHeader
     *            SortedTableHeader
     */

    public SortedTableHeaderRenderer(SortedTableHeader sortedTableHeader) {
	this.sortedTableHeader = sortedTableHeader;
    }

    /**
     * constructor taking the sorted table header and alignment
     * 
     * @param sortedTableHeader
     *            SortedTableHeader
     * @param alignment
     *            alignment for generic cell
     */

    public SortedTableHeaderRenderer(SortedTableHeader sortedTableHeader,
	    int alignment) {
	super(alignment);
	this.sortedTableHeader = sortedTableHeader;
    }

    /**
     * Returns the default table header cell renderer.
     * 
     * @param table
     *            the <code>JTable</code>
     * @param oValue
     *            the value to assign to the header cell
     * @param bSelected
     *            true if header cell is selected
     * @param bHasFocus
     *            true if header cell has focus
     * @param iRow
     *            the row of the header cell to render
     * @param iColumn
     *            the column of the header cell to render
     * @return the default table header cell renderer
     */

    public Component getTableCellRendererComponent(JTable table, Object oValue,
	    boolean bSelected, boolean bHasFocus, int iRow, int iColumn) {
	JComponent component = (JComponent) super.getTableCellRendererComponent(
		table, oValue, bSelected, bHasFocus, iRow, iColumn);

	if ((iColumn == sortedTableHeader.getPressedColumn())) {
	    setPressedPainted(true);
	} else {
	    setPressedPainted(false);
	}

	// Cleared first, so only the sort column with direction 1 or -1 is marked. Any other direction
	// shows no icon and no selected shading.
	setSelectedPainted(false);

	// set the sort image if necessary
	if (iColumn == sortedTableHeader.getSortColumn()) {

	    if (sortedTableHeader.getSortDirection() == SortedTableModel.ASCENDING) {
		setSelectedPainted(true);
		setIcon(Environment.getImageIcon("ascending-sort.png"));
	    } else if (sortedTableHeader.getSortDirection() == SortedTableModel.DESCENDING) {
		setSelectedPainted(true);
		setIcon(Environment.getImageIcon("descending-sort.png"));
	    } else {
		setIcon(null);
	    }
	} else {
	    setIcon(null);
	}

	return component;
    }

    /**
     * set color used to rise cell for this renderer
     * 
     * @param selectedColor
     *            Color used to rise cell
     */

    public void setSelectedColor(Color selectedColor) {
	this.selectedColor = selectedColor;
    }

    /**
     * get color used to rise cell for this renderer
     * 
     * @return color used to rise cell
     */

    public Color getSelectedColor() {
	return selectedColor;
    }

    /**
     * set color used to press cell for this renderer
     * 
     * @param pressedColor
     *            Color used to press cell
     */

    public void setPressedColor(Color pressedColor) {
	this.pressedColor = pressedColor;
    }

    /**
     * get color used to press cell for this renderer
     * 
     * @return color used to press cell
     */

    public Color getPressedColor() {
	return pressedColor;
    }

    /**
     * set selected state for this panel
     * 
     * @param bSelectedPainted
     *            the selected state for this panel
     */

    private void setSelectedPainted(boolean bSelectedPainted) {
	this.bSelectedPainted = bSelectedPainted;
    }

    /**
     * return selected state for this panel
     * 
     * @return the selected state of this panel
     */

    private boolean isSelectedPainted() {
	return bSelectedPainted;
    }

    /**
     * set pressed state for this panel
     * 
     * @param bPressedPainted
     *            the pressed state for this panel
     */

    private void setPressedPainted(boolean bPressedPainted) {
	this.bPressedPainted = bPressedPainted;
    }

    /**
     * return the pressed state for this panel
     * 
     * @return the pressed state of this panel
     */

    private boolean isPressedPainted() {
	// A cell looks pressed only if it is the pressed column and the header still wants the press
	// painted, meaning the pointer is inside and no resize is under way.
	if (bPressedPainted && sortedTableHeader.isPressedColumnPainted()) {
	    return true;
	}

	return false;
    }

    /**
     * paint the cell, then shade it when it is pressed or selected
     * 
     * @param g
     *            the graphics context
     */

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);

	if (isPressedPainted()) {
	    g.setColor(pressedColor);
	    g.fillRect(0, 0, getWidth(), getHeight());
	} else if (isSelectedPainted()) {
	    g.setColor(selectedColor);
	    g.fillRect(0, 0, getWidth(), getHeight());
	}
    }

}
