package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIM-XML element names (com.sun.wbem.cim.XmlGenericId): the tags of
 * the CIM-XML messages that a responder reads and writes.
 */
public class XmlGenericId {

    public static final String CIM = "CIM";
    public static final String MESSAGE = "MESSAGE";
    public static final String MULTIREQ = "MULTIREQ";
    public static final String MULTIRSP = "MULTIRSP";
    public static final String SIMPLEREQ = "SIMPLEREQ";
    public static final String SIMPLERSP = "SIMPLERSP";
    public static final String IMETHODCALL = "IMETHODCALL";
    public static final String METHODCALL = "METHODCALL";
}
