package com.sun.wbem.apps.logviewer;

import com.sun.wbem.cim.CIMInstance;

import java.util.Date;

/**
 * One record of the log, as the log service hands it on (a CIM instance of LogRecord).
 */
public class LogRecord {

    /** Severities and categories, by their values in a record. */
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;
    public static final int APPLICATION = 0;
    public static final int SYSTEM = 1;
    public static final int SECURITY = 2;

    private static final String[] SEVERITIES = {"INFO", "WARNING", "ERROR"};
    private static final String[] CATEGORIES = {"Application", "System", "Security"};

    private CIMInstance record;

    public LogRecord(CIMInstance record) {
	this.record = record;
    }

    private Object value(String name) {
	return record.getProperty(name).getValue();
    }

    /** The record's number in its file, which tells it from the others. */
    public long getHashCode() {
	return ((Number) value("RecordID")).longValue();
    }

    public Date getDate() {
	return (Date) value("Date");
    }

    public int getSeverity() {
	return ((Number) value("Severity")).intValue();
    }

    /** INFO, WARNING or ERROR ("" for another value). */
    public String getSeverityString() {
	int severity = getSeverity();
	return severity >= 0 && severity < SEVERITIES.length ? SEVERITIES[severity] : "";
    }

    public int getCategory() {
	return ((Number) value("Category")).intValue();
    }

    public String getCategoryString() {
	int category = getCategory();
	return category >= 0 && category < CATEGORIES.length ? CATEGORIES[category] : "";
    }

    public String getAppName() {
	return (String) value("AppName");
    }

    public String getUserName() {
	return (String) value("UserName");
    }

    public String getClientHostName() {
	return (String) value("ClientHostName");
    }

    public String getServerHostName() {
	return (String) value("ServerHostName");
    }

    public String getEventId() {
	return (String) value("EventID");
    }

    /**
     * The summary; unless full, on one line.
     */
    public String getSummaryMesg(boolean full) {
	String summary = (String) value("SummaryMessage");
	return full ? summary : summary.replace('\n', ' ');
    }

    public String getDetailedMesg() {
	return (String) value("DetailedMessage");
    }
}
