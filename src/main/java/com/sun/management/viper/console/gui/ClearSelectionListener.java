/*
 * Clears the table selection and repaints it when the pane is clicked with the left mouse button;
 * a null event or a null pane table leaves everything unchanged.
 */
package com.sun.management.viper.console.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ClearSelectionListener extends MouseAdapter {
    private final VTablePane pane;
    
    ClearSelectionListener(VTablePane pane) {
	this.pane = pane;
    }

    public void mouseClicked(MouseEvent ev) {
	if (ev != null) {
	    if(SwingUtilities.isLeftMouseButton(ev)) {
		if (pane.table != null) {
		    pane.table.clearSelection();
		    pane.table.repaint();
		}
	    }
	}
    }
}
