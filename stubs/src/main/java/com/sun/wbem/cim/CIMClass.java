package com.sun.wbem.cim;

import java.util.Vector;

/**
 * Stand-in for the CIM API's class (com.sun.wbem.cim.CIMClass): a name, the name of its
 * superclass ("" for none) and its properties, from which instances are made.
 */
public class CIMClass extends CIMElement {

    private String superClass = "";
    private Vector properties = new Vector();

    public CIMClass(String name) {
	super(name);
    }

    public String getSuperClass() {
	return superClass;
    }

    public void setSuperClass(String superClass) {
	this.superClass = superClass == null ? "" : superClass;
    }

    /**
     * Adds a property this class declares, unless it names the class that does.
     */
    public void addProperty(CIMProperty property) {
	if (property.originClass == null)
	    property.originClass = name;
	properties.addElement(property);
    }

    public Vector getProperties() {
	return properties;
    }

    /**
     * A new instance with a copy of each property at its default value.
     */
    public CIMInstance newInstance() {
	CIMInstance instance = new CIMInstance(name);
	for (int i = 0; i < properties.size(); i++)
	    instance.getProperties().addElement(((CIMProperty) properties.elementAt(i)).copy());
	return instance;
    }

    /**
     * A copy holding only the properties this class itself declares.
     */
    public CIMClass localElements() {
	CIMClass local = new CIMClass(name);
	local.superClass = superClass;
	for (int i = 0; i < properties.size(); i++) {
	    CIMProperty p = (CIMProperty) properties.elementAt(i);
	    if (name.equalsIgnoreCase(p.originClass))
		local.properties.addElement(p.copy());
	}
	return local;
    }
}
