package com.sun.swup.client.ui.foundation.swing;

import java.awt.Insets;

import javax.swing.JButton;

/**
 *  Convenient extension of <code>InsetPanel</code> which defines
 *  a default button to use for the panel. In the absence
 *  of a default button, <code>getDefaultButton()</code> will
 *  return null which avoids the need for checking
 *  an <code>InsetPanel</code> to see if it has an
 *  explicitly defined default button or not.
 */
public class TabPanel extends InsetPanel {

    // the button to use for the default button
    private JButton defaultButton;

    public TabPanel() {
    }


    /**
     * The insets are passed straight to InsetPanel.
     */
    public TabPanel( Insets insets) {
        super( insets);
    }

    /**
     * Null is accepted and means there is no default button. getDefaultButton also returns null
     * until this method is called.
     */
    public void  setDefaultButton(JButton defaultButton) { this.defaultButton = defaultButton; }
    public JButton getDefaultButton() { return defaultButton; }


    /**
     *  A method to be overridden for enabling menu items.
     *  Does nothing by default.
     */
    protected void enableMenuItems() { }

}

// End of TabPanel.java
