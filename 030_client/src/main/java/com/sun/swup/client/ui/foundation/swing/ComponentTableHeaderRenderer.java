package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer for a column whose header value is a component (such as a panel of buttons):
 * the component itself is painted as the header cell. Any other value is drawn as a plain header.
 */
public class ComponentTableHeaderRenderer implements TableCellRenderer {
    private GenericTableHeaderRenderer defaultRenderer = new GenericTableHeaderRenderer();

    public Component getTableCellRendererComponent(JTable table, Object oValue,
        boolean bSelected, boolean bHasFocus, int iRow, int iColumn) {
        if (oValue instanceof Component) {
            return (Component)oValue;
        }
        return defaultRenderer.getTableCellRendererComponent(table, oValue, bSelected, bHasFocus, iRow, iColumn);
    }
}
