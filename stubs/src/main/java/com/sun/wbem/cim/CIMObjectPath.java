package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

/**
 * Stand-in for the CIM API's object path (com.sun.wbem.cim.CIMObjectPath): the namespace, the
 * class (or qualifier type) name and, for an instance, its key properties.
 */
public class CIMObjectPath implements Serializable {

    private String objectName;
    private String nameSpace = "";
    private Vector keys = new Vector();

    public CIMObjectPath(String objectName) {
	this.objectName = objectName;
    }

    public CIMObjectPath(String objectName, String nameSpace) {
	this(objectName);
	setNameSpace(nameSpace);
    }

    public CIMObjectPath(String objectName, Vector keys) {
	this(objectName);
	this.keys = keys;
    }

    public String getObjectName() {
	return objectName;
    }

    public String getNameSpace() {
	return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
	this.nameSpace = nameSpace == null ? "" : nameSpace;
    }

    public Vector getKeys() {
	return keys;
    }

    public String toString() {
	StringBuffer buf = new StringBuffer(nameSpace).append(':').append(objectName);
	for (int i = 0; i < keys.size(); i++)
	    buf.append(i == 0 ? "." : ",").append(keys.elementAt(i));
	return buf.toString();
    }
}
