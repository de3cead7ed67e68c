package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIMClassException (com.sun.wbem.cim): an error about a class.
 */
public class CIMClassException extends CIMException {

    public CIMClassException(String id, Object param) {
	super(id, param);
    }
}
