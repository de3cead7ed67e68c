package com.sun.management.viperimpl.services.authentication;

/**
 * Security token for the response of the server to a request.
 */
public class ResponseSecurityToken extends SecurityToken {

    public ResponseSecurityToken(int sectype, long securityId) {
	super(sectype);
	setSecurityId(securityId);
	setAuthState(2);
    }
}
