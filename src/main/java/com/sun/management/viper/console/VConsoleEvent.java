package com.sun.management.viper.console;

import java.util.EventObject;

/**
 * A console event: an ID, one of the VConsoleActions values, and a payload whose type depends on
 * the ID.
 */
public class VConsoleEvent extends EventObject {

    protected String id = null;
    protected Object payload = null;

    public VConsoleEvent(Object source, String id, Object payload) {
	super(source);
	this.id = id;
	this.payload = payload;
    }

    public String getID() {
	return id;
    }

    public Object getPayload() {
	return payload;
    }
}
