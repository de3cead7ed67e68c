/*
 * Renders table cells that hold an Integer update status as a label showing that status's icon
 * beside its display string, both looked up through UpdateUtility. Any other value falls back to
 * the superclass rendering, with the icon cleared at the start of each call.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

/** Draws update status icons next to the update status text.
 */
class StatusTableCellRenderer extends GenericTableCellRenderer {
    protected JLabel getLabel()
    {
        JLabel label = super.getLabel();
        label.setIconTextGap(3);
        // The text is placed to the right of the icon, with a 3-pixel gap set just above.
        label.setHorizontalTextPosition(JLabel.RIGHT);
        return label;
    }

    public Component getTableCellRendererComponent(
                                                  JTable table,
                                                  Object oValue,
                                                  boolean bSelected,
                                                  boolean bHasFocus,
                                                  int iRow,
                                                  int iColumn)
    {
        // Cleared first so that a non-Integer cell is rendered with no icon.
        getLabel().setIcon(null);
        if (oValue instanceof Integer) {
            int       iUpdateStatus = ((Integer)oValue).intValue();
            String    sString       = UpdateUtility.getUpdateStatusDisplayString(iUpdateStatus);
            ImageIcon imageIcon     = UpdateUtility.getUpdateStatusImageIcon(iUpdateStatus);
            if (imageIcon != null) {
                getLabel().setIcon(imageIcon);
            } else {
                getLabel().setIcon(null);
            }
            // The status code is replaced by its display string, so the superclass draws readable
            // text instead of the number.
            return super.getTableCellRendererComponent(
                                                      table, sString, bSelected, bHasFocus, iRow, iColumn);
        } else {
            return super.getTableCellRendererComponent(
                                                      table, oValue, bSelected, bHasFocus, iRow, iColumn);
        }
    }
}
