/*
 * Text field whose preferred width is fixed, 300 by default, while its preferred height still
 * comes from JTextField.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.Dimension;

import javax.swing.JTextField;

public class FixedWidthTextField extends JTextField {
    private int iWidth = 300;

    public void setWidth(final int iWidth) {
	this.iWidth = iWidth;
    }
    
    /**
     * Overriding getWidth means callers get the configured width, not the laid-out one.
     */
    public int getWidth() {
	return iWidth;
    }
    
    public Dimension getPreferredSize() {
	final Dimension d = super.getPreferredSize();
	d.width = getWidth();
	return d;
    }
}
