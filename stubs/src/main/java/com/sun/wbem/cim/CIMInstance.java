package com.sun.wbem.cim;

import java.util.Vector;

/**
 * Stand-in for the CIM API's instance (com.sun.wbem.cim.CIMInstance): the name of its class and
 * its property values. Its name is the class name, a colon and the key values, e.g.
 * "Ex_Disk:DeviceID=sd0", so two instances with the same keys share a name.
 */
public class CIMInstance extends CIMElement {

    private Vector properties = new Vector();

    public CIMInstance(String className) {
	super(className);
    }

    public String getClassName() {
	return name;
    }

    public String getName() {
	StringBuffer buf = new StringBuffer(name).append(':');
	Vector keys = getKeyValuePairs();
	for (int i = 0; i < keys.size(); i++)
	    buf.append(i == 0 ? "" : ",").append(keys.elementAt(i));
	return buf.toString();
    }

    public Vector getProperties() {
	return properties;
    }

    public CIMProperty getProperty(String propertyName) {
	for (int i = 0; i < properties.size(); i++) {
	    CIMProperty p = (CIMProperty) properties.elementAt(i);
	    if (p.getName().equalsIgnoreCase(propertyName))
		return p;
	}
	return null;
    }

    public void setProperty(String propertyName, Object value) {
	CIMProperty p = getProperty(propertyName);
	if (p == null)
	    properties.addElement(new CIMProperty(propertyName, value));
	else
	    p.setValue(value);
    }

    /**
     * Copies the values of the given properties into the properties of the same names.
     */
    public void updatePropertyValues(Vector values) {
	for (int i = 0; values != null && i < values.size(); i++) {
	    CIMProperty v = (CIMProperty) values.elementAt(i);
	    CIMProperty p = getProperty(v.getName());
	    if (p != null)
		p.setValue(v.getValue());
	}
    }

    /**
     * Copies of the key properties, in the class's order.
     */
    public Vector getKeyValuePairs() {
	Vector keys = new Vector();
	for (int i = 0; i < properties.size(); i++) {
	    CIMProperty p = (CIMProperty) properties.elementAt(i);
	    if (p.isKey())
		keys.addElement(p.copy());
	}
	return keys;
    }
}
