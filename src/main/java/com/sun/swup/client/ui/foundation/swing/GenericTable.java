package com.sun.swup.client.ui.foundation.swing;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The common table: its columns come from the column model it is given (never from the data
 * model), and it is shown in a scroll pane whose GenericTableViewport carries the vertical grid
 * lines below the last row.
 */
public class GenericTable extends JTable {
    private JScrollPane scrollPane;

    public GenericTable() {
        // setModel must not replace the columns of the GenericTableColumnModel set before it.
        setAutoCreateColumnsFromModel(false);
        setShowHorizontalLines(false);
    }

    /**
     * Returns the scroll pane showing this table, created on the first call (after the table
     * header is set, so the viewport can follow column drags).
     */
    public JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane();
            GenericTableViewport viewport = new GenericTableViewport(this);
            viewport.setView(this);
            scrollPane.setViewport(viewport);
        }
        return scrollPane;
    }
}
