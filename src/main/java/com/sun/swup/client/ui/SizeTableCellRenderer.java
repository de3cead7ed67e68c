/*
 * Right-aligns its cells and renders an Integer value as the text from
 * UpdateUtility.getUpdateSizeDisplayString, passing every other value to the base renderer
 * unchanged.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class SizeTableCellRenderer
	extends GenericTableCellRenderer
{


	SizeTableCellRenderer() {
		getLabel().setHorizontalAlignment(SwingConstants.RIGHT);
	}


	// interface TableCellRenderer --------------------------------------------


	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean bSelected, boolean bHasFocus, int iRow, int iColumn) {

		// Null and non-Integer values skip the size formatting and are passed through as they are.
		if (oValue instanceof Integer) {
			Integer integer = (Integer) oValue;
			String sString = UpdateUtility.getUpdateSizeDisplayString(integer);
			return super.getTableCellRendererComponent(table, sString, bSelected, bHasFocus, iRow, iColumn);
		}

		return super.getTableCellRendererComponent(table, oValue, bSelected, bHasFocus, iRow, iColumn);
	}


}
