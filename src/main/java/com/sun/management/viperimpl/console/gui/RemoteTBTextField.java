package com.sun.management.viperimpl.console.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * This class represents the JTextField used in the ToolBoxChooser to
 * show the selected toolbox in the "remote" mode. It fixes the height of the
 * field and allows it to be resized horizontally
 * 
 * @see ToolBoxChooserUI
 */

final class RemoteTBTextField extends JTextField {
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
	}
}
