package com.sun.wbem.client;

import com.sun.wbem.cim.CIMClass;

import java.util.Vector;

import net.jini.core.entry.Entry;

/**
 * A class as kept in the space, keyed by namespace and lowercase class name: the class, the
 * names of its direct subclasses and of its instances. Fields left null in a template match
 * any entry.
 */
public class CIMClassEntry implements Entry {

    public String namespace;
    public String name;
    public CIMClass classObj;
    public Vector subClasses;
    public Vector instances;

    /** A template: every field null. */
    public CIMClassEntry() {
    }

    public CIMClassEntry(String namespace, CIMClass cimClass) {
	this.namespace = namespace;
	name = cimClass.getName().toLowerCase();
	classObj = cimClass;
	subClasses = new Vector();
	instances = new Vector();
    }

    public String getNameSpace() {
	return namespace;
    }

    public CIMClass getClassObj() {
	return classObj;
    }

    public Vector getSubClasses() {
	return subClasses;
    }

    public Vector getInstances() {
	return instances;
    }

    public void addSubClass(String className) {
	subClasses.addElement(className);
    }

    public void removeSubClass(String className) {
	removeName(subClasses, className);
    }

    public void addInstance(String instanceName) {
	instances.addElement(instanceName);
    }

    public void removeInstance(String instanceName) {
	removeName(instances, instanceName);
    }

    /** Removes the names equal to name, ignoring case as CIM names do. */
    static void removeName(Vector names, String name) {
	for (int i = names.size() - 1; i >= 0; i--)
	    if (((String) names.elementAt(i)).equalsIgnoreCase(name))
		names.removeElementAt(i);
    }
}
