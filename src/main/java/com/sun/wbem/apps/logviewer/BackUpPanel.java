package com.sun.wbem.apps.logviewer;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The warning shown before the current log is backed up.
 */
public class BackUpPanel extends JPanel {

    public BackUpPanel() {
	super(new BorderLayout());
	add(new JLabel(I18N.loadString("backup_msg")), BorderLayout.CENTER);
    }
}
