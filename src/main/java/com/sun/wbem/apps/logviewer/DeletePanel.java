package com.sun.wbem.apps.logviewer;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The warning shown before a backup log is deleted.
 */
public class DeletePanel extends JPanel {

    public DeletePanel() {
	super(new BorderLayout());
	add(new JLabel(I18N.loadStringFormat("delete_msg",
	    LogVMainPanel.instance().getLogPanel().getSavedFileName())), BorderLayout.CENTER);
    }
}
