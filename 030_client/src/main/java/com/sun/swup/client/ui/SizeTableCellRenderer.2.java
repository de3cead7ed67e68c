package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Class SizeTableCellRenderer
 *
 */
class SizeTableCellRenderer
extends GenericTableCellRenderer {

    /**
     * Default constructor
     */
    SizeTableCellRenderer() {
        // Sizes are right-aligned in their column.
        getLabel().setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Returns the component used for drawing the cell. This method is
     * used to configure the renderer appropriately before drawing.
     *
     * @param table
     * @param oValue
     * @param bSelected
     * @param bHasFocus
     * @param iRow
     * @param iColumn
     * @return Component
     */
    @Override
    public Component getTableCellRendererComponent(
    JTable table,
    Object oValue,
    boolean bSelected,
    boolean bHasFocus,
    int iRow,
    int iColumn) {

        // Only Integer values are formatted by UpdateUtility; anything else, null included, goes
        // to the base renderer unchanged.
        if (oValue instanceof Integer) {
            Integer integer = (Integer)oValue;
            String sString = UpdateUtility.getUpdateSizeDisplayString(integer);
            return super.getTableCellRendererComponent(
                table,
                sString,
                bSelected,
                bHasFocus,
                iRow,
                iColumn);
        }
        else {
            return super.getTableCellRendererComponent(
                table,
                oValue,
                bSelected,
                bHasFocus,
                iRow,
                iColumn);
        }
    }
}
