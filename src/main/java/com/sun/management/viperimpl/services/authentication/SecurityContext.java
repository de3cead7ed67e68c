/*
 * Holds the state one side keeps during an authentication exchange: its own flavor, the crypto
 * provider, the authenticated principal, the session id and a numeric exchange state.
 * AuthenticationService.negotiate sets the id on a fresh server context and then stores that
 * context in its session table under the id. copyAttrs hands everything except the flavor to
 * another context.
 */
package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

import java.security.Provider;

/**
 * Abstract class implementing security context object used for storing
 * authentication exchange attributes during the authentication exchange.
 */
public abstract class SecurityContext {

    /**
     * Service name.
     */
    public static final String AUTH_SERVICE_NAME = "Authentication Service";

    /**
     * Authentication service log name.
     */
    public static final String AUTH_LOG_SERVICE_NAME = "Authentication Service";

    // log types
    public static final int AUTH_LOG_SECURITY = 1;

    // log severity values
    public static final int AUTH_LOG_INFO = 0;	// success or info log
    public static final int AUTH_LOG_WARN = 1;	// warning log
    public static final int AUTH_LOG_ERROR = 2;	// failure or error log

    /**
     * Size limits shared by subclasses; the 16-character password limit agrees with the EXSS_BEP
     * message, which tells users to keep passwords to at most 16 characters.
     */
    protected static final int MAX_PASSWORD_SIZE = 16;
    protected static final int PUBLIC_KEY_SIZE = 32;
    protected static final int DIGEST_CHALLENGE_SIZE = 16;
    protected static final String DIGEST_RESULT_MESSAGE ="success";
    protected static final String WEAK_PASSWORD_HASHKEY = "pAsSwOrDsEcUrItY";

    AuthenticationFlavor authFlvr;
    Provider authProv;	// holds crypto service provider
    AuthenticationPrincipal authPrin;
    long secId;
    int authState;

    public SecurityContext(AuthenticationFlavor flavor) 
	    throws AuthenticationException {

	// The context keeps the flavor object that newCopy returns instead of the caller's reference,
	// and copyAttrs never transfers it.
	authFlvr = flavor.newCopy();
    }

    /**
     * Pushes this context's state, provider, principal and security id into ctx through its
     * setters; the flavor is left alone because each context fixes it at construction.
     */
    protected void copyAttrs(SecurityContext ctx) 
	    throws AuthenticationException {

	ctx.setAuthState(authState);
	ctx.setAuthProvider(authProv);
	ctx.setAuthPrincipal(authPrin);
	ctx.setSecurityId(secId);
    }

    public AuthenticationFlavor getAuthFlavor() {
	return authFlvr;
    }

    public AuthenticationPrincipal getAuthPrincipal() {
	return authPrin;
    }

    public Provider getAuthProvider() {
	return authProv;
    }

    public int getAuthState() {
	return authState;
    }

    public int getAuthType() {
	return authFlvr.getAuthType();
    }

    public long getSecurityId() {
	return secId;
    }

    public void setAuthPrincipal(AuthenticationPrincipal prin) {
	authPrin = prin;
    }

    public void setAuthProvider(Provider prov) {
	authProv = prov;
    }

    protected void setAuthState(int state) {
	authState = state;
    }

    public void setSecurityId(long id) {
	secId = id;
    }
}
