/*
 * Renders table cells that hold Dates as left-aligned text from UpdateFrame.formatDateString.
 * Every other value, including null, goes to the generic renderer unchanged.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class DateTableCellRenderer extends GenericTableCellRenderer {

    DateTableCellRenderer() {

        getLabel().setHorizontalAlignment(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object oValue, boolean bSelected, boolean bHasFocus, int iRow, int iColumn) {

        if (oValue instanceof Date) {
            Date date = (Date) oValue;
            String sString = UpdateFrame.formatDateString(date);

            // Only the displayed text changes; the table model still holds the Date object.
            return super.getTableCellRendererComponent(table, sString, bSelected, bHasFocus, iRow, iColumn);
        } else {
            return super.getTableCellRendererComponent(table, oValue, bSelected, bHasFocus, iRow, iColumn);
        }
    }
}
