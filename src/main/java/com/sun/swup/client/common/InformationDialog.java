package com.sun.swup.client.common;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A non-modal dialog showing an InformationPanel, e.g. while the web client starts.
 */
public class InformationDialog extends JDialog {

    public InformationDialog(JFrame frame, String title, String url, String message) {
        super(frame, title, false);
        getContentPane().add(new InformationPanel(url, message));
        pack();
    }
}
