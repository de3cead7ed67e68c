package com.sun.wbem.apps.logviewer;

import java.util.EventObject;
import java.util.Vector;

/**
 * Tells a LogViewListener how the log view is now sorted.
 */
public class LogViewEvent extends EventObject {

    public final int id;
    public final int viewType;
    public final int sortOrder;
    public final String sortAttribute;
    public final Vector availableSortAttributes;

    public LogViewEvent(Object source, int id, int viewType, int sortOrder,
			String sortAttribute, Vector availableSortAttributes) {
	super(source);
	this.id = id;
	this.viewType = viewType;
	this.sortOrder = sortOrder;
	this.sortAttribute = sortAttribute;
	this.availableSortAttributes = availableSortAttributes;
    }
}
