package com.sun.wbem.query;

import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMProperty;

import java.util.Vector;

/**
 * Stand-in for the CIM API's WQL select list (com.sun.wbem.query.SelectList): the property
 * names selected, or none for "*".
 */
public class SelectList {

    private Vector names;

    /**
     * @param names the selected property names; null selects every property
     */
    public SelectList(Vector names) {
	this.names = names;
    }

    /**
     * The instance with only the selected properties (all of them for "*").
     */
    public CIMInstance apply(CIMInstance instance) {
	if (names == null)
	    return instance;
	CIMInstance result = new CIMInstance(instance.getClassName());
	for (int i = 0; i < names.size(); i++) {
	    CIMProperty p = instance.getProperty((String) names.elementAt(i));
	    if (p != null)
		result.getProperties().addElement(p);
	}
	return result;
    }
}
