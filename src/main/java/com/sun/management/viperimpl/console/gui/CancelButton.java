package com.sun.management.viperimpl.console.gui;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Cancel button of the ToolBoxChooserUI with the same visual
 * characteristics as the ApproveButton class. It uses
 * a custom maximum size.
 *
 * @see ApproveButton
 * @see ToolBoxChooser
 * @see ToolBoxChooserUI
 */

final class CancelButton extends JButton {
	CancelButton(String text) {
		super(text);
	}

	public Dimension getMaximumSize() {
		return new Dimension(32767, 32767);
	}
}
