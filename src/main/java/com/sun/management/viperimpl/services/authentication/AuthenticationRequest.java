package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

/**
 * An interface for an <code>Authentication.authRequest()</code> call
 */
public interface AuthenticationRequest {
    /**
     * Authentication commands.
     */
    public static final String     AUTH_NEGOTIATE      = "negotiate";
    public static final String     AUTH_AUTHENTICATE   = "authenticate";
    public static final String     AUTH_CLOSE          = "close";
    public static final String     AUTH_GET_ROLE_NAMES = "getRoleNames";
    public static final String     AUTH_ASSUME_ROLE = "assumeRole";

    /**
     * This method performs an authentication request.
     *
     * @param command       The command to be executed.  The possible commands
     *                          are AUTH_AUTHENTICATE, AUTH_CLOSE,
     *                          AUTH_GET_ROLE_NAMES, or AUTH_ASSUME_ROLE.
     * @param securityToken The security token used for this request.
     *
     * @return the security token.
     *
     * @exception AuthenticationException if the security token is not valid
     */
    public SecurityToken authRequest (
                 String command, SecurityToken securityToken)
	         throws AuthenticationException;
}
