package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIMQualifierTypeException (com.sun.wbem.cim): an error about a qualifier type.
 */
public class CIMQualifierTypeException extends CIMException {

    public CIMQualifierTypeException(String id, Object param) {
	super(id, param);
    }
}
