package com.sun.management.viperimpl.services.authentication;

/**
 * Security token for the answer of the server to a close request.
 */
public class CloseSecurityToken extends SecurityToken {

    public CloseSecurityToken(int sectype, long securityId) {
	super(sectype);
	setSecurityId(securityId);
	setAuthState(0);
    }
}
