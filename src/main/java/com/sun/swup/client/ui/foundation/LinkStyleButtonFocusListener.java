/*
 * Paints the focus indicator on a button only while it holds keyboard focus; the component raising
 * the event must be a JButton or the cast fails.
 */
package com.sun.swup.client.ui.foundation;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

class LinkStyleButtonFocusListener implements FocusListener {
    public void focusGained(final FocusEvent e) {
	final JButton linkButton = (JButton)e.getComponent();
	linkButton.setFocusPainted(true);
    }
    
    public void focusLost(final FocusEvent e) {
	final JButton linkButton = (JButton)e.getComponent();
	linkButton.setFocusPainted(false);
    }
}
