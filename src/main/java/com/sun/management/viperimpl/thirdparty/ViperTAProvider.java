/*
 * Supplies the trusted agent for the Viper service type, and that agent builds a ViperClient for a
 * host using either the caller's credentials or credentials passed in the parameter array.
 * getTrustedAgent creates one agent on the first matching request and reuses it afterwards.
 * doTrusted builds a UserInfo, calls AuthenticationClient.init(null) and then constructs the
 * client.
 */
package com.sun.management.viperimpl.thirdparty;

import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.client.ExternalClientList;
import com.sun.management.viperimpl.TrustedAgent;
import com.sun.management.viperimpl.TrustedAgentProvider;
import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;

import java.io.Serializable;

public class ViperTAProvider implements TrustedAgentProvider, Serializable {
	private transient String myType = ExternalClientList.VIPER;
	private transient ViperTrustedAgent myAgent = null;

	public String[] getServiceTypes() {
		return new String[] {myType};
	}

	public TrustedAgent getTrustedAgent(String type, VIdentity identity) {
		// A null type throws NullPointerException. Any other type returns null so that the manager
		// can ask the next provider.
		if (type.equals(myType)) {
			if (myAgent == null)
				myAgent = new ViperTrustedAgent();
			return myAgent;
		} else
			return null;
	}

	private class ViperTrustedAgent implements TrustedAgent {
		ViperTrustedAgent() {
		}

		public Object doTrusted(String sType, String cName, String cPasswd, Object[] parms)
			throws Exception {

			ViperClient clientViper = null;
			// A one-element array holds just a host, and the caller's name and password are used.
			// A three-element array holds host, user name and password. Non-String
			// entries at index 1 or 2 throw ClassCastException.
			if ((parms != null) &&
				((parms.length == 1) || (parms.length == 3)) &&
				(parms[0] instanceof String)) {

				String host = (String) parms[0];
				UserInfo uinfo = null;
				if (parms.length == 1) {
					uinfo = new UserInfo(host, cName, cPasswd, true);
				} else {
					String userName = (String) parms[1];
					String password = (String) parms[2];
					uinfo = new UserInfo(host, userName, password, true);
					// Clearing parms[2] writes into the caller's array, so after the call the
					// caller's array no longer holds the password.
					password = null;
					parms[2] = null;
				}
				// This clears only the local copy of the caller's password, once it has been put
				// into uinfo.
				cPasswd = null;
				// This runs on every successful call, right before the client is constructed.
				AuthenticationClient.init(null);
				clientViper = new ViperClient(uinfo);
			} else {
				// This is reached for a null array, a length of 0, 2 or more than 3, or a host
				// that is not a String.
				throw new VException("Wrong parameters for additional Viper client");
			}
			return clientViper;
		}
	}
}
