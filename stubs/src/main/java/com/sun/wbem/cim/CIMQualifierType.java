package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's qualifier type (com.sun.wbem.cim.CIMQualifierType): a named
 * qualifier declaration of a namespace.
 */
public class CIMQualifierType extends CIMElement {

    public CIMQualifierType(String name) {
	super(name);
    }
}
