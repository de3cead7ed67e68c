package com.sun.wbem.apps.common;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Asks the user to confirm an action: shows the panel's warning with a button named for the
 * action, which closes the dialog and hands on to the listener, and Cancel. It is shown (modal)
 * as it is made.
 */
public class WarningDialog extends JDialog {

    public WarningDialog(Frame parent, String title, JPanel panel,
			 final ActionListener listener, String actionLabel) {
	super(parent, title, true);
	JButton action = new JButton(actionLabel);
	JButton cancel = new JButton(I18N.loadString("CANCEL", Util.COMMON));
	action.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
		listener.actionPerformed(e);
	    }
	});
	cancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(action);
	buttons.add(cancel);
	panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	getContentPane().add(panel, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	pack();
	setLocationRelativeTo(parent);
	setVisible(true);
    }
}
