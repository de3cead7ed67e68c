package com.sun.wbem.apps.logviewer;

import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * The details of one record: its fields, its summary and detailed message. Previous and Next
 * move the log view's selection, and with it the record shown.
 */
public class LogDetails extends JDialog {

    private static final String[] KEYS = {"date_col", "severity_lbl", "category_col",
	"source_col", "user_col", "computer_col", "server_lbl", "event_col", "record_lbl"};

    private LogPanel logPanel;
    private JButton prevBtn = new JButton(I18N.loadString("prev_btn"));
    private JButton nextBtn = new JButton(I18N.loadString("next_btn"));
    private JButton closeBtn = new JButton(I18N.loadString("close_btn"));
    private JLabel[] values = new JLabel[KEYS.length];
    private JTextArea description = new JTextArea(8, 40);

    public LogDetails(Frame parent, LogPanel logPanel, LogRecord record) {
	super(parent, I18N.loadString("details_title"), false);
	this.logPanel = logPanel;
	JPanel fields = new JPanel(new GridLayout(KEYS.length, 2, 10, 2));
	fields.setBorder(new EmptyBorder(10, 10, 5, 10));
	for (int i = 0; i < KEYS.length; i++) {
	    fields.add(new JLabel(I18N.loadString(KEYS[i])));
	    fields.add(values[i] = new JLabel());
	}
	description.setEditable(false);
	description.setLineWrap(true);
	description.setWrapStyleWord(true);
	JScrollPane text = new JScrollPane(description);
	text.setBorder(new EmptyBorder(5, 10, 5, 10));
	prevBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		LogDetails.this.logPanel.selectNextUp();
	    }
	});
	nextBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		LogDetails.this.logPanel.selectNextDown();
	    }
	});
	closeBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});
	JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(prevBtn);
	buttons.add(nextBtn);
	buttons.add(closeBtn);
	getContentPane().add(fields, BorderLayout.NORTH);
	getContentPane().add(text, BorderLayout.CENTER);
	getContentPane().add(buttons, BorderLayout.SOUTH);
	setLogRecord(record);
	setData(record);
	setDescription(record);
	pack();
	setLocationRelativeTo(parent);
    }

    public void disablePrev() {
	prevBtn.setEnabled(false);
    }

    public void enablePrev() {
	prevBtn.setEnabled(true);
    }

    public void disableNext() {
	nextBtn.setEnabled(false);
    }

    public void enableNext() {
	nextBtn.setEnabled(true);
    }

    /**
     * Names the record in the title.
     */
    public void setLogRecord(LogRecord record) {
	setTitle(I18N.loadString("details_title") + " - " + I18N.loadString("record_lbl") + " "
		 + (record.getHashCode() + 1));
    }

    public void setDescription(LogRecord record) {
	description.setText(record.getSummaryMesg(true) + "\n\n" + record.getDetailedMesg());
	description.setCaretPosition(0);
    }

    public void setData(LogRecord record) {
	String[] data = {
	    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.DEFAULT).format(record.getDate()),
	    record.getSeverityString(), record.getCategoryString(), record.getAppName(),
	    record.getUserName(), record.getClientHostName(), record.getServerHostName(),
	    record.getEventId(), Long.toString(record.getHashCode() + 1)};
	for (int i = 0; i < data.length; i++)
	    values[i].setText(data[i]);
    }
}
