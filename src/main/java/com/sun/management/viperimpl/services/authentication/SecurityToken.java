package com.sun.management.viperimpl.services.authentication;

import java.io.Serializable;

/**
 * Base class of the tokens exchanged with the authentication service: the flavor type, the
 * session's security id and the authentication state the exchange has reached (0 none, 1 request,
 * 2 response, 3 authenticator, 4 confirmed session).
 */
public class SecurityToken implements Serializable {

    private int authType;
    private long securityId;
    private int authState;

    public SecurityToken(int type) {
	authType = type;
    }

    public int getAuthState() {
	return authState;
    }

    public int getAuthType() {
	return authType;
    }

    public long getSecurityId() {
	return securityId;
    }

    /**
     * The version of the token format; the server accepts version 1 only.
     */
    public int getVersionNumber() {
	return 1;
    }

    public void setAuthState(int state) {
	authState = state;
    }

    public void setSecurityId(long id) {
	securityId = id;
    }

    public String toString() {
	return getClass().getName() + ": type=" + authType + ", id=" + securityId +
	    ", state=" + authState;
    }
}
