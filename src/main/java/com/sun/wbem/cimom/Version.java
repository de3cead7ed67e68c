/*
 * Static version numbers, product name and build identifier; the private constructor prevents
 * instances.
 */
package com.sun.wbem.cimom;

final class Version {

	private	Version() {}

	static final int major = 2;
	static final int minor = 5;
	static final int revision = 1;
	static final String productName = "WBEMSource CIMOM";
	static final String buildID = "10/24/06:20:05";
 
}
