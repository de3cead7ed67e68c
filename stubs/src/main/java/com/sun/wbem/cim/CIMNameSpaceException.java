package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIMNameSpaceException (com.sun.wbem.cim): an error about a namespace.
 */
public class CIMNameSpaceException extends CIMException {

    public CIMNameSpaceException(String id, Object param) {
	super(id, param);
    }
}
