package com.sun.swup.client.ui.foundation.swing;

import java.awt.Dimension;

import javax.swing.JPasswordField;

/**
 * Providing a JPasswordField with a standard fixed width
 */

public class PasswordTextField extends JPasswordField {

    // a default width for this component
    private int iWidth = 300;

    /**
     * constructor creates a password field with no intial string
     */

    public PasswordTextField() {
    }

    /**
     * constructor creates a password field initialized with the String passed
     * 
     * @param text
     *            the string to fill the password field with
     */

    public PasswordTextField(String text) {
		super(text);
    }

    /**
     * set the width of this password field
     * 
     * @param iWidth
     *            the component width to set
     */

    public void setWidth(int iWidth) {
		this.iWidth = iWidth;
    }

    /**
     * get the width of this password field
     * 
     * @return the component width
     */

    public int getWidth() {
    	// This overrides Component.getWidth, so it reports the fixed width (300 by default), not
    	// the width the field was laid out at.
    	return iWidth;
    }

    /**
     * get the desired size of this version of JPasswordField. Basically, we
     * want the width of the component to be the fixed width of this field
     * even though the preferredSize normally uses a value based on the number
     * of columns.
     * 
     * @return the preferred size for this password field
     */
	
    public Dimension getPreferredSize() {
		// let normal render process set the height
		Dimension d = super.getPreferredSize();
	
		// use the fixed width of this field
		d.width = getWidth();
	
		// Only the width is fixed; the height still comes from the superclass, which follows the
		// font.
		return d;
    }
}
