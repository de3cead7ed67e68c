package com.sun.management.viperimpl.console.gui;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * This class represents the JTextField used in the ToolBoxChooser to
 * specify a file name in the "local" mode. It fixes the height of the field
 * and allows it to be resized horizontally
 * 
 * @see ToolBoxChooserUI
 */

final class FileNameTextField extends JTextField {
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
	}

	public Dimension getPreferredSize() {
		return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
	}
}
