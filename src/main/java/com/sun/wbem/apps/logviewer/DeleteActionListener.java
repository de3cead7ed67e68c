package com.sun.wbem.apps.logviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the backup log on view once the user confirms, and goes back to the current log.
 */
public class DeleteActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
	LogPanel logPanel = LogVMainPanel.instance().getLogPanel();
	LogVClient client = logPanel.getLogVClient();
	client.deleteFile(logPanel.getSavedFileName());
	logPanel.setSelectedFile(client.getFileName());
	logPanel.refresh();
    }
}
