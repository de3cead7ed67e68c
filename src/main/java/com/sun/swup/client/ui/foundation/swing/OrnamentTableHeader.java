package com.sun.swup.client.ui.foundation.swing;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Table header with a single column whose width fills the size of the
 * header; resizing and reordering are disabled.
 */

public class OrnamentTableHeader extends JTableHeader {

    /**
     * constructor for table header requiring no heading for column
     */

    public OrnamentTableHeader() {
	// An empty heading gives a header cell with no title.
	this("");
    }

    /**
     * constructor for table header taking a column heading
     * 
     * @param sString
     *            title for column
     */

    public OrnamentTableHeader(String sString) {

	TableColumn tableColumn = new OrnamentTableColumn();

	// set column name in its header
	tableColumn.setHeaderValue(sString);

	DefaultTableColumnModel tableColumnModel = new DefaultTableColumnModel();
	tableColumnModel.addColumn(tableColumn);

	// set this table header to use our single-column model
	setColumnModel(tableColumnModel);

	setResizingAllowed(false);
	setReorderingAllowed(false);
    }

    /**
     * OrnamentTableColumn instance to modify width to be a nice size
     */

    class OrnamentTableColumn extends TableColumn {

	public int getWidth() {
	    // The width is recomputed on every call, so the single column follows the header's size.
	    // The extra 10 pixels overrun the right edge, so no gap is left there.
	    return OrnamentTableHeader.this.getSize().width + 10;
	}
    }
}
