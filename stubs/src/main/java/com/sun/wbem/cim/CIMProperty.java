package com.sun.wbem.cim;

import java.io.Serializable;

/**
 * Stand-in for the CIM API's property (com.sun.wbem.cim.CIMProperty): a named value of a class
 * or instance, marked when it is a key, with the class that declares it.
 */
public class CIMProperty implements Serializable {

    private String name;
    private Object value;
    private boolean key;
    String originClass;

    public CIMProperty(String name, Object value) {
	this.name = name;
	this.value = value;
    }

    public String getName() {
	return name;
    }

    public Object getValue() {
	return value;
    }

    public void setValue(Object value) {
	this.value = value;
    }

    public boolean isKey() {
	return key;
    }

    public void setKey(boolean key) {
	this.key = key;
    }

    CIMProperty copy() {
	CIMProperty p = new CIMProperty(name, value);
	p.key = key;
	p.originClass = originClass;
	return p;
    }

    public String toString() {
	return name + "=" + value;
    }
}
