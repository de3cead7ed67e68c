package com.sun.management.viper;

import java.util.Date;

/**
 * A message sent through a channel of the message service, stamped when it is made.
 */
public class VMessage implements java.io.Serializable {

    protected Object message = null;
    protected Date timeStamp = null;

    public VMessage(Object message) {
	this.message = message;
	this.timeStamp = new Date();
    }

    public Object getMessage() {
	return message;
    }

    public Date getTimeStamp() {
	return timeStamp;
    }
}
