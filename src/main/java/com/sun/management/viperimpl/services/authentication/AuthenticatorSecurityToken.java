package com.sun.management.viperimpl.services.authentication;

/**
 * Security token for the client authenticator that answers the server's response.
 */
public class AuthenticatorSecurityToken extends SecurityToken {

    public AuthenticatorSecurityToken(int sectype, long securityId) {
	super(sectype);
	setSecurityId(securityId);
	setAuthState(3);
    }
}
