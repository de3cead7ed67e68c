package com.sun.swup.client.ui.foundation.swing;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextArea;

/**
 * Format a multi-line message that can be formatted for use within a JOptionPane
 */
	
public class MessageTextArea extends JTextArea {

    // optional height spec for this message
    // -1 => auto-calculate height
    private int iHeight = -1;

    /**
     *  default constructor for a non-editable, word-wrapping text area
     */	

    public MessageTextArea() {

		// make this text area non-editable
		setEditable(false);
		setOpaque(false);
	
		// ensure size of component is based on parent panel
		setLineWrap(true);
		setWrapStyleWord(true);
    }

    /**
     *  constructor specifying text and reference width
     */	

    public MessageTextArea(String sString, int iReferenceWidth) {
		this();
		setText(sString);
		setHeight(calculateBestHeight(iReferenceWidth));
    }

    public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// getHeight is overridden to return the stored height, not the laid-out height. The value
		// -1 means the wrapped text's own preferred height is used.
		if (getHeight() > -1) {
		    d.height = getHeight();
		}
		return d;
    }

    /**
     * set the height of this component
     * @param iHeight height to set
     */

    public void setHeight(int iHeight) {
		this.iHeight = iHeight;
    }

    /**
     * get the height of this component
     * @return height of this component
     */
	
    public int getHeight() {
		return iHeight;
    }

    /**
     * Calculate the height for this component using the reference
     * width passed
     */
	
    private int calculateBestHeight(int iWidth) {
		// A frame that is never shown, iWidth wide, makes line wrapping happen at that width. The
		// height of 1000 leaves room for the text to grow downwards.
		JFrame frame = new JFrame();
		frame.setSize(iWidth, 1000);
		
		// Get size of text
		JComponent contentPane = (JComponent) frame.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(this);
		// The glue takes the spare height, so the text area is sized to its preferred height.
		contentPane.add(Box.createVerticalGlue());
		validateFrame(frame);
		// iHeight is still -1 at this point, so this is the wrapped text height computed by the
		// superclass.
		int iHeight = getPreferredSize().height;
		// Removed before dispose so the area can be added to the dialog that shows it.
		contentPane.remove(this);
		frame.dispose();
		return iHeight;
    }

    /**
     * Validate a frame to calculate its layout metrics
     * @param frame frame to validate
     */
	
    private void validateFrame(JFrame frame) {
		Container parent = frame.getParent();
	
		// Do we have a parent?
		if (parent != null && !parent.isDisplayable()) {
		    // addNotify creates the native peers without showing anything, which validate needs
		    // before it can lay out.
		    parent.addNotify();
		}
	
		if (!frame.isDisplayable()) {
		    frame.addNotify();
		}
	
		frame.validate();
    }
}
