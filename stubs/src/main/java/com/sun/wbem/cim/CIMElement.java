package com.sun.wbem.cim;

import java.io.Serializable;

/**
 * Stand-in for the CIM API's named element (com.sun.wbem.cim.CIMElement): what classes,
 * instances and qualifier types share, their name.
 */
public abstract class CIMElement implements Serializable {

    protected String name;

    protected CIMElement(String name) {
	this.name = name;
    }

    public String getName() {
	return name;
    }
}
