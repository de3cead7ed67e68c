package com.sun.management.viperimpl.services.authentication;

/**
 * Security token for the token sent with each method call of an established session.
 */
public class MessageSecurityToken extends SecurityToken {

    public MessageSecurityToken(int sectype, long securityId) {
	super(sectype);
	setSecurityId(securityId);
	setAuthState(4);
    }
}
