package com.sun.xml.tree;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stand-in for the XML library's element factory (com.sun.xml.tree): makes the element of a tag
 * as an instance of the class mapped to it, else a plain ElementNode, tagged with the tag.
 */
public class SimpleElementFactory {

    private Hashtable classes = new Hashtable();
    private ClassLoader loader;

    public SimpleElementFactory() {
    }

    /**
     * Adds tag to class name mappings; the classes are loaded through the given loader.
     */
    public void addMapping(Dictionary table, ClassLoader loader) {
	for (Enumeration e = table.keys(); e.hasMoreElements();) {
	    Object tag = e.nextElement();
	    classes.put(tag, table.get(tag));
	}
	this.loader = loader;
    }

    public ElementNode createElementEx(String tag) {
	String name = (String) classes.get(tag);
	ElementNode element = new ElementNode();
	if (name != null) {
	    try {
		element = (ElementNode) Class.forName(name, true, loader).getDeclaredConstructor()
		    .newInstance();
	    } catch (Exception e) {
		throw new IllegalArgumentException("Cannot create element " + tag + " as " + name
		    + ": " + e);
	    }
	}
	element.setTag(tag);
	return element;
    }
}
