package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's version information (com.sun.wbem.cim.CIMVersion), naming this
 * stand-in.
 */
public class CIMVersion {

    public static String getVersion() {
	return "1.0 (CIM API stand-in)";
    }

    public String getCopyright() {
	return "";
    }
}
