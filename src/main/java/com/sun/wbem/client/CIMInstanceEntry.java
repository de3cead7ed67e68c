package com.sun.wbem.client;

import com.sun.wbem.cim.CIMInstance;

import net.jini.core.entry.Entry;

/**
 * An instance as kept in the space, keyed by namespace and lowercase instance name. Fields left
 * null in a template match any entry.
 */
public class CIMInstanceEntry implements Entry {

    public String namespace;
    public String name;
    public CIMInstance instanceObj;

    /** A template: every field null. */
    public CIMInstanceEntry() {
    }

    public CIMInstanceEntry(String namespace, CIMInstance instance) {
	this.namespace = namespace;
	name = instance.getName().toLowerCase();
	instanceObj = instance;
    }

    public CIMInstance getInstanceObj() {
	return instanceObj;
    }
}
