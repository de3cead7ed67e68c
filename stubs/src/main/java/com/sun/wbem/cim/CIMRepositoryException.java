package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's CIMRepositoryException (com.sun.wbem.cim): an error about the repository itself.
 */
public class CIMRepositoryException extends CIMException {

    public CIMRepositoryException(String id, Object param) {
	super(id, param);
    }
}
