package com.sun.management.viperimpl.console.gui;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * This class represents the JTextArea used in the ToolBoxChooser to
 * show the description of the selected toolbox. Its height is fixed to
 * four times the minimum height of the area.
 * 
 * @see ToolBoxChooserUI
 */

final class DescriptionTextArea extends JTextArea {
	public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height * 4);
	}

	public Dimension getMinimumSize() {
		return new Dimension(super.getMinimumSize().width, super.getMinimumSize().height * 4);
	}

	public Dimension getPreferredSize() {
		return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height * 4);
	}
}
