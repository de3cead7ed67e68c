/*
 * Wraps one component in a zero-gap FlowLayout panel, left-aligned unless another FlowLayout
 * alignment is passed.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.FlowLayout;

import javax.swing.JComponent;

public class FlowPanel extends InsetPanel {
    public FlowPanel(final JComponent inComponent) {
	this(FlowLayout.LEFT, inComponent);
    }
    
    public FlowPanel(final int iLayout, final JComponent inComponent) {
	setLayout(new FlowLayout(iLayout, 0, 0));
	add(inComponent);
	// An alignment X of 0 keeps this panel left-aligned in containers, such as BoxLayout, that
	// read it.
	setAlignmentX((float)0.0);
    }
}
