package com.sun.wbem.cim;

import java.io.Serializable;

/**
 * Stand-in for the WBEM client library's CIM namespace (com.sun.wbem.cim): names the host of a
 * CIM object manager (this machine, "localhost", by default) and the namespace a CIMClient is
 * opened on.
 */
public class CIMNameSpace implements Serializable {

    private String host = "localhost";
    private String nameSpace = "";

    public CIMNameSpace() {
    }

    public CIMNameSpace(String host) {
	this.host = host;
    }

    public CIMNameSpace(String host, String nameSpace) {
	this.host = host;
	this.nameSpace = nameSpace;
    }

    public String getHost() {
	return host;
    }

    public String getNameSpace() {
	return nameSpace;
    }
}
