package com.sun.wbem.client;

import com.sun.wbem.cim.CIMQualifierType;

import net.jini.core.entry.Entry;

/**
 * A qualifier type as kept in the space, keyed by namespace and lowercase name. Fields left null
 * in a template match any entry.
 */
public class CIMQualifierTypeEntry implements Entry {

    public String namespace;
    public String name;
    public CIMQualifierType qualifierType;

    /** A template: every field null. */
    public CIMQualifierTypeEntry() {
    }

    public CIMQualifierTypeEntry(String namespace, CIMQualifierType qualifierType) {
	this.namespace = namespace;
	name = qualifierType.getName().toLowerCase();
	this.qualifierType = qualifierType;
    }

    public CIMQualifierType getQualifierTypeObj() {
	return qualifierType;
    }
}
