package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.AdminDialog;
import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Chooses the log file to view: the current log or one of its backups. OK (or a double click)
 * shows the file chosen.
 */
public class LogFileOpen extends AdminDialog {

    private LogPanel logPanel;
    private JList files;

    public LogFileOpen(Frame parent, LogPanel logPanel) {
	super(parent, I18N.loadString("open_title"), true);
	this.logPanel = logPanel;
	String[] names = logPanel.getLogFiles();
	files = new JList(names == null ? new String[0] : names);
	files.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	files.setSelectedIndex(0);
	files.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2)
		    open();
	    }
	});
	JPanel rP = getRightPanel();
	rP.setBorder(new EmptyBorder(10, 10, 10, 10));
	rP.setLayout(new BorderLayout(0, 5));
	rP.add(new JLabel(I18N.loadString("open_lbl")), BorderLayout.NORTH);
	rP.add(new JScrollPane(files), BorderLayout.CENTER);
	getOKBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		open();
	    }
	});
	getCancelBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	setDefaultFocusListener(new LogVContextHelpListener(getInfoPanel(),
	    "lm_ctx_dlg_open_overview"), true);
	pack();
	setMySize(getSize());
    }

    private void open() {
	String file = (String) files.getSelectedValue();
	if (file == null)
	    return;
	dispose();
	logPanel.setSelectedFile(file);
	logPanel.populate();
	LogVMainPanel.instance().setContents(file);
    }
}
