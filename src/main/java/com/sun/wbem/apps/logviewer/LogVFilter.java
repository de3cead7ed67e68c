package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.AdminDialog;
import com.sun.wbem.apps.common.ColumnLayout;
import com.sun.wbem.apps.common.LAYOUT_ALIGNMENT;
import com.sun.wbem.util.I18N;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The filter of the log view: a span of dates and times, the severities and categories shown,
 * a user and a computer. OK lists the records of the file on view that pass (see LogFilter);
 * the dialog keeps its settings for the next time.
 */
public class LogVFilter extends AdminDialog {

    private LogPanel logPanel;
    private JTextField startDate = new JTextField(8);
    private JTextField startTime = new JTextField(6);
    private JTextField endDate = new JTextField(8);
    private JTextField endTime = new JTextField(6);
    private JCheckBox infoBox = new JCheckBox(I18N.loadString("info_lbl"), true);
    private JCheckBox warnBox = new JCheckBox(I18N.loadString("warning_lbl"), true);
    private JCheckBox errorBox = new JCheckBox(I18N.loadString("error_lbl"), true);
    private JCheckBox appBox = new JCheckBox(I18N.loadString("app_lbl"), true);
    private JCheckBox sysBox = new JCheckBox(I18N.loadString("sys_lbl"), true);
    private JCheckBox secBox = new JCheckBox(I18N.loadString("sec_lbl"), true);
    private JTextField user = new JTextField(10);
    private JTextField computer = new JTextField(10);

    public LogVFilter(Frame parent, LogPanel logPanel) {
	super(parent, I18N.loadString("filter_title"), true);
	this.logPanel = logPanel;
	JPanel rP = getRightPanel();
	rP.setBorder(new EmptyBorder(10, 10, 10, 10));
	rP.setLayout(new ColumnLayout(LAYOUT_ALIGNMENT.EXPAND, 0, 5));

	String datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
	String timePattern = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT)).toPattern();
	JPanel dates = titled("date_range_lbl", new GridLayout(2, 4, 5, 5));
	dates.add(new JLabel(I18N.loadString("start_lbl")));
	dates.add(startDate);
	dates.add(new JLabel(I18N.loadString("time_lbl")));
	dates.add(startTime);
	dates.add(new JLabel(I18N.loadString("end_lbl")));
	dates.add(endDate);
	dates.add(new JLabel(I18N.loadString("time_lbl")));
	dates.add(endTime);
	startDate.setToolTipText(datePattern);
	endDate.setToolTipText(datePattern);
	startTime.setToolTipText(timePattern);
	endTime.setToolTipText(timePattern);

	JPanel severity = titled("severity_lbl", new GridLayout(1, 3));
	severity.add(infoBox);
	severity.add(warnBox);
	severity.add(errorBox);
	JPanel category = titled("category_lbl", new GridLayout(1, 3));
	category.add(appBox);
	category.add(sysBox);
	category.add(secBox);
	JPanel who = titled("origin_lbl", new GridLayout(2, 2, 5, 5));
	who.add(new JLabel(I18N.loadString("user_lbl")));
	who.add(user);
	who.add(new JLabel(I18N.loadString("computer_lbl")));
	who.add(computer);
	rP.add(dates);
	rP.add(severity);
	rP.add(category);
	rP.add(who);

	getOKBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    LogFilter.toDate(getStartDate(), getStartTime(), false);
		    LogFilter.toDate(getEndDate(), getEndTime(), true);
		} catch (ParseException pe) {
		    JOptionPane.showMessageDialog(LogVFilter.this,
			I18N.loadString("ERR_DATE") + " " + datePattern + " " + timePattern,
			I18N.loadString("filter_title"), JOptionPane.ERROR_MESSAGE);
		    return;
		}
		setVisible(false);
		LogVFilter.this.logPanel.setFilteredCache();
		LogVFilter.this.logPanel.populate();
	    }
	});
	getCancelBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setVisible(false);
	    }
	});
	setDefaultFocusListener(new LogVContextHelpListener(getInfoPanel(),
	    "lm_ctx_dlg_filter_overview"), true);
	pack();
	setMySize(getSize());
    }

    private static JPanel titled(String key, GridLayout layout) {
	JPanel panel = new JPanel(layout);
	panel.setBorder(BorderFactory.createTitledBorder(I18N.loadString(key)));
	return panel;
    }

    public String getStartDate() {
	return startDate.getText();
    }

    public String getStartTime() {
	return startTime.getText();
    }

    public String getEndDate() {
	return endDate.getText();
    }

    public String getEndTime() {
	return endTime.getText();
    }

    /** 1 when the records of that severity or category are shown, else 0. */
    public int getInfoSev() {
	return infoBox.isSelected() ? 1 : 0;
    }

    public int getWarnSev() {
	return warnBox.isSelected() ? 1 : 0;
    }

    public int getErrorSev() {
	return errorBox.isSelected() ? 1 : 0;
    }

    public int getAppCat() {
	return appBox.isSelected() ? 1 : 0;
    }

    public int getSysCat() {
	return sysBox.isSelected() ? 1 : 0;
    }

    public int getSecCat() {
	return secBox.isSelected() ? 1 : 0;
    }

    public String getUser() {
	return user.getText();
    }

    public String getComputer() {
	return computer.getText();
    }
}
