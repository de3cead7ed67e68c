package com.sun.wbem.apps.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The context help beside a dialog's controls: an HTML page about the control in use.
 */
public class GenInfoPanel extends JPanel {

    private JEditorPane text = new JEditorPane("text/html", "");

    public GenInfoPanel() {
	setLayout(new BorderLayout());
	text.setEditable(false);
	JScrollPane scroller = new JScrollPane(text);
	scroller.setPreferredSize(new Dimension(200, 150));
	add(scroller, BorderLayout.CENTER);
    }

    /**
     * Shows the page; a missing page leaves the panel empty.
     */
    public void showHelp(URL page) {
	try {
	    if (page != null) {
		text.setPage(page);
		return;
	    }
	} catch (IOException e) {
	}
	text.setText("");
    }
}
