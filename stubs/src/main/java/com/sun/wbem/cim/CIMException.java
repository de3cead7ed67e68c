package com.sun.wbem.cim;

/**
 * Stand-in for the CIM API's exception (com.sun.wbem.cim.CIMException): an error identifier such
 * as CIM_ERR_NOT_FOUND and the value it concerns.
 */
public class CIMException extends Exception {

    private String id;
    private Object param;

    public CIMException(String id) {
	this(id, null);
    }

    public CIMException(String id, Object param) {
	super(param == null ? id : id + ": " + param);
	this.id = id;
	this.param = param;
    }

    public String getID() {
	return id;
    }

    public Object getParam() {
	return param;
    }
}
