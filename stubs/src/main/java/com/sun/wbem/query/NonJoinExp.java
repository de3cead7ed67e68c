package com.sun.wbem.query;

/**
 * Stand-in for the CIM API's FROM clause of one class (com.sun.wbem.query.NonJoinExp).
 */
public class NonJoinExp {

    private String className;

    public NonJoinExp(String className) {
	this.className = className;
    }

    public String toString() {
	return className;
    }
}
