package com.sun.management.viper.console;

import java.util.Date;

/**
 * A console log entry that raises an alarm. Its severity, 40 indeterminate, 50 warning, 60 minor,
 * 70 major or 80 critical, stands as its type, so it never matches an event type.
 */
public class VLogAlarm extends VLogEvent {

    public VLogAlarm(Object source, int severity, Date timeStamp, String title,
		     String message, String description, Throwable exception,
		     VScopeNode sourceNode) {
	super(source, severity, timeStamp, title, message, description,
	      exception, sourceNode);
    }

    public int getSeverity() {
	return type;
    }
}
