package com.sun.management.viperimpl.console.gui;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Approve button of the ToolBoxChooserUI with the same visual
 * characteristics as the CancelButton class. It uses
 * a custom maximum size.
 * 
 * @see CancelButton
 * @see ToolBoxChooser
 * @see ToolBoxChooserUI
 */

final class ApproveButton extends JButton {
	ApproveButton(String text) {
		super(text);
	}

	public Dimension getMaximumSize() {
		return new Dimension(32767, 32767);
	}
}
