package com.sun.wbem.query;

import com.sun.wbem.cim.CIMInstance;

/**
 * Stand-in for the CIM API's WQL condition (com.sun.wbem.query.QueryExp): tells whether an
 * instance meets a WHERE clause.
 */
public abstract class QueryExp {

    public abstract boolean apply(CIMInstance instance);
}
