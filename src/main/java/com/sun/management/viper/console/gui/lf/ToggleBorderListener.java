/*
 * Handles toggle-button actions by painting the source button's border only while it is selected.
 * Events from non-button sources throw ClassCastException, which the empty catch swallows.
 */
package com.sun.management.viper.console.gui.lf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

final class ToggleBorderListener implements ActionListener {

public void actionPerformed(ActionEvent ae) {

	try {

		if (ae == null) {
			return;
		}

		Object o = ae.getSource();
		if (o == null) {
			return;
		}

		AbstractButton ab = (AbstractButton)o;
		if (ab instanceof JToggleButton) {
			ab.setBorderPainted(ab.isSelected());
		}
	} catch (Exception e) {
	}
}

}
