package com.sun.wbem.client;

import com.sun.wbem.cim.CIMNameSpace;

/**
 * Stand-in for the WBEM client library's CIM client (com.sun.wbem.client): the connection to a
 * CIM object manager, which is not here. It keeps the namespace and user it was opened with.
 */
public class CIMClient {

    private CIMNameSpace nameSpace;
    private String user;

    public CIMClient(CIMNameSpace nameSpace, String user, String password) {
	this(nameSpace, user, password, 0);
    }

    public CIMClient(CIMNameSpace nameSpace, String user, String password, int protocol) {
	this.nameSpace = nameSpace;
	this.user = user;
    }
}
