package com.sun.wbem.apps.logviewer;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Which records of a log to list: the severities and categories shown, a user and a client
 * host (none: any), a span of time, and the order (0: as in the file, 1: newest first). A new
 * filter lets every record through in file order.
 */
public class LogFilter {

    private boolean[] severities = {true, true, true};
    private boolean[] categories = {true, true, true};
    private String user = "";
    private String clientHostName = "";
    private Date start;
    private Date end;
    private int direction = 0;

    /**
     * Each argument is non-zero to show the records of that severity.
     */
    public void setSeverity(int info, int warning, int error) {
	severities = new boolean[] {info != 0, warning != 0, error != 0};
    }

    public void setCategory(int application, int system, int security) {
	categories = new boolean[] {application != 0, system != 0, security != 0};
    }

    public void setUser(String user) {
	this.user = user == null ? "" : user.trim();
    }

    public void setClientHostName(String host) {
	clientHostName = host == null ? "" : host.trim();
    }

    /**
     * Shows the records from this time on: a date and a time in the short forms of the locale
     * (see toDate). An empty or unreadable date sets no start.
     */
    public void setStartDate(String date, String time) {
	try {
	    start = toDate(date, time, false);
	} catch (ParseException e) {
	    start = null;
	}
    }

    public void setEndDate(String date, String time) {
	try {
	    end = toDate(date, time, true);
	} catch (ParseException e) {
	    end = null;
	}
    }

    public void setDirection(int direction) {
	this.direction = direction;
    }

    public int getDirection() {
	return direction;
    }

    /**
     * The time of a date and a time of day in the locale's short forms (e.g. 5/2/24 and
     * 10:15 AM); without a time, the day's start, or its end when end is set. Null for an empty
     * date.
     */
    static Date toDate(String date, String time, boolean end) throws ParseException {
	if (date == null || date.trim().length() == 0)
	    return null;
	Calendar day = Calendar.getInstance();
	day.setTime(DateFormat.getDateInstance(DateFormat.SHORT).parse(date.trim()));
	if (time != null && time.trim().length() > 0) {
	    Calendar t = Calendar.getInstance();
	    t.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).parse(time.trim()));
	    day.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
	    day.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
	    day.set(Calendar.SECOND, end ? 59 : 0);
	} else if (end) {
	    day.set(Calendar.HOUR_OF_DAY, 23);
	    day.set(Calendar.MINUTE, 59);
	    day.set(Calendar.SECOND, 59);
	}
	return day.getTime();
    }

    public boolean matches(LogRecord record) {
	int severity = record.getSeverity();
	int category = record.getCategory();
	if (severity >= 0 && severity < severities.length && !severities[severity])
	    return false;
	if (category >= 0 && category < categories.length && !categories[category])
	    return false;
	if (user.length() > 0 && !user.equals(record.getUserName()))
	    return false;
	if (clientHostName.length() > 0 && !clientHostName.equalsIgnoreCase(record.getClientHostName()))
	    return false;
	if (start != null && record.getDate().before(start))
	    return false;
	return end == null || !record.getDate().after(end);
    }
}
