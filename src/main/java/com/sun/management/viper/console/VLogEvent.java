package com.sun.management.viper.console;

import java.util.Date;

/**
 * An entry of the console log, sent as the payload of a "vconsole.logevent". The type is 10 for
 * information, 20 for a warning and 30 for an error.
 */
public class VLogEvent {

    protected Object source = null;
    protected int type = 10;
    protected Date timeStamp = null;
    protected String title = null;
    protected String message = null;
    protected String description = null;
    protected Throwable exception = null;
    protected VScopeNode sourceNode = null;

    public VLogEvent(Object source, int type, Date timeStamp, String title,
		     String message, String description, Throwable exception,
		     VScopeNode sourceNode) {
	this.source = source;
	this.type = type;
	this.timeStamp = timeStamp;
	this.title = title;
	this.message = message;
	this.description = description;
	this.exception = exception;
	this.sourceNode = sourceNode;
    }

    public String getDescription() {
	return description;
    }

    public String getMessage() {
	return message;
    }

    /**
     * @return the scope node the entry is about, or null when it comes from the console
     */
    public VScopeNode getSourceNode() {
	return sourceNode;
    }

    public Date getTimeStamp() {
	return timeStamp;
    }

    public String getTitle() {
	return title;
    }

    public int getType() {
	return type;
    }

    public void setMessage(String message) {
	this.message = message;
    }

    public void setTitle(String title) {
	this.title = title;
    }
}
