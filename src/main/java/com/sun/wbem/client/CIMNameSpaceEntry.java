package com.sun.wbem.client;

import java.util.Vector;

import net.jini.core.entry.Entry;

/**
 * A namespace as kept in the space: its name and the names of its sub-namespaces (full paths),
 * of its classes without a superclass and of its qualifier types. Fields left null in a
 * template match any entry.
 */
public class CIMNameSpaceEntry implements Entry {

    public String name;
    public Vector subNameSpaces;
    public Vector subClasses;
    public Vector qualifierTypes;

    /** A template: every field null. */
    public CIMNameSpaceEntry() {
    }

    public CIMNameSpaceEntry(String name) {
	this.name = name;
	subNameSpaces = new Vector();
	subClasses = new Vector();
	qualifierTypes = new Vector();
    }

    public String getNameSpace() {
	return name;
    }

    public Vector getSubNameSpaces() {
	return subNameSpaces;
    }

    public Vector getSubClasses() {
	return subClasses;
    }

    public Vector getQualifierTypes() {
	return qualifierTypes;
    }

    public void addSubNameSpace(String ns) {
	subNameSpaces.addElement(ns);
    }

    public void addSubClass(String className) {
	subClasses.addElement(className);
    }

    public void addQualifierType(String qualifierType) {
	qualifierTypes.addElement(qualifierType);
    }

    /** CIM names ignore case, so removals do too. */
    public void removeSubNameSpace(String ns) {
	CIMClassEntry.removeName(subNameSpaces, ns);
    }

    public void removeSubClass(String className) {
	CIMClassEntry.removeName(subClasses, className);
    }

    public void removeQualifierType(String qualifierType) {
	CIMClassEntry.removeName(qualifierTypes, qualifierType);
    }

    public void removeAllSubNameSpaces() {
	subNameSpaces.removeAllElements();
    }

    public void removeAllSubClasses() {
	subClasses.removeAllElements();
    }

    public void removeAllQualifierTypes() {
	qualifierTypes.removeAllElements();
    }
}
