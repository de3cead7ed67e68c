package com.sun.wbem.apps.logviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Backs up the current log once the user confirms, and shows the log afresh.
 */
public class BackUpActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
	LogPanel logPanel = LogVMainPanel.instance().getLogPanel();
	LogVClient client = logPanel.getLogVClient();
	client.backUp(client.getFileName());
	logPanel.refresh();
    }
}
