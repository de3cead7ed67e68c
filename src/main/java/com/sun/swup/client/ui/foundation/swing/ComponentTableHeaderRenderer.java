package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for a column whose header value is a component (such as a panel of buttons):
 * the component itself is painted as the header cell.
 */
public class ComponentTableHeaderRenderer implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object oValue,
        boolean bSelected, boolean bHasFocus, int iRow, int iColumn) {
        return (Component)oValue;
    }
}
