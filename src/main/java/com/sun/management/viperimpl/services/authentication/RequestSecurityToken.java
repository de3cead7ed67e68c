/*
 * Packs the client's authentication flavor, principal and local host name into the token that
 * opens an authentication exchange. AuthenticationService.negotiate casts the incoming token to
 * this type and reads those values.
 */
package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationFlavor;

import java.net.InetAddress;

/**
 * Class implementing security token used for authentication request.
 *
 * @see SecurityToken
 */
public class RequestSecurityToken extends SecurityToken {

    AuthenticationFlavor authFlvr;
    AuthenticationPrincipal authPrince;
    String clientHost;

    public RequestSecurityToken(AuthenticationFlavor flavor,
	    AuthenticationPrincipal princ) {

	super(flavor.getAuthType());
	authFlvr = flavor;
	authPrince = princ;
	// A security id of 0 marks that no session exists yet; negotiate generates the real id on the
	// server side.
	setAuthState(1);
	setSecurityId(0L);

	clientHost = null;
	try {
	    clientHost = InetAddress.getLocalHost().getHostName();
	} catch (Exception e) {
	    // A failed host lookup yields "??" instead of null, so toString and the server logs still
	    // get a value.
	    clientHost = "??";
	}
    }

    public AuthenticationFlavor getAuthFlavor() {
	return authFlvr;
    }

    public AuthenticationPrincipal getAuthPrincipal() {
	return authPrince;
    }

    public String getClientHost() {
	return clientHost;
    }

    public String toString() {
	       return
	       super.toString().
	       concat(new StringBuffer(", user=").
	       append(authPrince.toString()).toString()).
	       concat(new StringBuffer(", client=").
	       append(clientHost).toString());
    }
}
