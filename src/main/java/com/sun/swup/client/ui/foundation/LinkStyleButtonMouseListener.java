/*
 * Switches the cursor of a link-style button: a hand on entry, a wait cursor on click and the
 * default on exit.
 */
package com.sun.swup.client.ui.foundation;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class LinkStyleButtonMouseListener extends MouseAdapter {
    // 'mouseEntered' shows HAND_CURSOR
    public void mouseEntered(final MouseEvent e) {
	final Component linkButton = e.getComponent();
	linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    
    /**
     * The wait cursor stays until the mouse leaves, because only mouseExited restores the default;
     * the cast requires the event source to be a JButton.
     */
    public void mouseClicked(final MouseEvent e) {
	final JButton linkButton = (JButton)e.getComponent();
	linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
    // 'mouseExited' shows DEFAULT_CURSOR
    public void mouseExited(final MouseEvent e) {
	final Component linkButton = e.getComponent();
	linkButton.setCursor(Cursor.getDefaultCursor());
    }
}
