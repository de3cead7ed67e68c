/*
 * Supplies the trusted agent for the CIM/WBEM service type, and that agent turns a namespace, a
 * user name, a password and an optional integer into a new CIMClient. getTrustedAgent creates one
 * agent on the first matching request and returns that same agent afterwards. The agent's
 * doTrusted checks the shape of the parameter array before it builds the client.
 */
package com.sun.management.viperimpl.thirdparty;

import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.client.ExternalClientList;
import com.sun.management.viperimpl.TrustedAgent;
import com.sun.management.viperimpl.TrustedAgentProvider;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.client.CIMClient;

import java.io.Serializable;

public class CIMTAProvider implements TrustedAgentProvider, Serializable {
	private transient String myType = ExternalClientList.CIMWBEM;
	private transient TrustedAgent myAgent = null;

	public String[] getServiceTypes() {
		return new String[] {myType};
	}

	public TrustedAgent getTrustedAgent(String type, VIdentity identity) {
		// A null type throws NullPointerException here, and any non-matching type returns null so
		// that a caller can try other providers.
		if (type.equals(myType)) {
			if (myAgent == null)
				myAgent = new CIMTrustedAgent();
			return myAgent;
		} else
			return null;
	}

	private class CIMTrustedAgent implements TrustedAgent {
		CIMTrustedAgent() {
		}

		public Object doTrusted(String sType, String cName, String cPasswd, Object[] parms)
			throws Exception {

			CIMClient clientWBEM = null;

 			if (parms == null)
 				parms = new Object[0];
 			// Only two shapes pass, {namespace} and {namespace, Integer}: {ns, 3} is accepted,
 			// while {}, {ns, "3"} or {ns, 3, x} throw VException.
 			if ((parms.length == 0 || parms.length > 2 || !(parms[0] instanceof CIMNameSpace)) ||
 				!((parms.length == 1) || (parms[1] instanceof Integer)))
 				throw new VException("Wrong parameters for CIMWBEM client");

 			CIMNameSpace _ns = (CIMNameSpace) parms[0];
 			if (parms.length == 1) {
 				clientWBEM = new CIMClient(_ns, cName, cPasswd);
 			} else {
 				// The integer from the second slot becomes the fourth CIMClient constructor
 				// argument.
 				int val = ((Integer) parms[1]).intValue();
 				clientWBEM = new CIMClient(_ns, cName, cPasswd, val);
 			}

			return clientWBEM;
		}
	}
}
