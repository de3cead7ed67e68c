package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIMInstanceException (com.sun.wbem.cim): an error about an instance.
 */
public class CIMInstanceException extends CIMException {

    public CIMInstanceException(String id, Object param) {
	super(id, param);
    }
}
