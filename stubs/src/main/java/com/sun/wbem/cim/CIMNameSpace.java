package com.sun.wbem.cim;

/**
 * Stand-in for the WBEM client library's CIM namespace (com.sun.wbem.cim): names the namespace
 * of a CIM object manager that a CIMClient is opened on.
 */
public class CIMNameSpace {
}
