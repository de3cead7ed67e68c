package com.sun.management.viperimpl.services.authentication.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityContext;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * This abstract class is the interface for client-side security context,
 * which holds the relevant information used by the authentication client
 * during the handshake exchanges with the server.  Implementation will
 * be different for each authentication flavor, but these methods standardize
 * the client's interface regardless of the flavors.
 */

public abstract class ClientSecurityContext extends SecurityContext {
    SecurityToken secTok = null;
    String svrHost = null;
    String userPswd = null;

    /**
     * This constructor method creates a client security context object.
     * @param af (AuthenticationFlavor) Authentication flavor negotiated.
     * @throws AuthenticationException if there is a problem.
     */
    public ClientSecurityContext(AuthenticationFlavor af)
		throws AuthenticationException {
	super(af);
	setAuthState(0);
    }

    /*
     * Copies the client-side attributes to the client security context.
     */
    protected void copyAttrs(ClientSecurityContext csc)
					throws AuthenticationException {
	super.copyAttrs(csc);
	csc.setUserPassword(getUserPassword());
    }

    /**
     * This method encrypts the password based on the password hash generated
     * from the challenge of the server.
     * @param password (String) password to encrypt
     * @return array of byte containing the encrypted password
     * @throws AuthenticationException if there is an internal error
     */
    public abstract byte[] encryptPassword(String password)
						throws AuthenticationException;

    /**
     * This method generates a message security token based on input which
     * are is marshalled objects during remote method invocation.
     * @param arr (Object[]) array of marshalled objects
     * @return MessageSecurityToken which is an object for holding the message
     *		token data generated from the marshalled objects.
     * @throws AuthenticationException if there is a problem
     * @see com.sun.management.viperimpl.services.authentication.SecurityToken
     */
    public abstract MessageSecurityToken generateMessageToken(Object[] arr)
					throws AuthenticationException;

    /**
     * This method generates a request token based on the SecurityToken for
     * interfacing with the server.
     * @return (RequestSecurityToken) token containing information for handshake
     *	with server.
     * @throws AuthenticationException if there is an internal error
     * @see com.sun.management.viperimpl.services.authentication.SecurityToken
     */
    public abstract RequestSecurityToken generateRequestToken()
						throws AuthenticationException;

    /**
     * This method obtains the SecurityToken.  This is useful for allowing
     * later access to the security token for purposes such as authorization
     * checking.
     * @return SecurityToken handle
     */
    public SecurityToken getSecurityToken() {
	return secTok;
    }

    /**
     * This method returns the stored host name of the server.
     * @return string of the server host name
     */
    public String getServerHostName() {
	return svrHost;
    }

    /**
     * Returns the plain text password stored in the security context.
     * @return string of plain text password of the given user name.
     * @see #setUserPassword
     */
    public String getUserPassword() {
	return AuthenticationUtil.unhashPassword(userPswd);
    }

    /**
     * Returns a new instance of client security context object.
     * @return the new instance of client security context object.
     * @throws AuthenticationException if there is a problem
     */
    public abstract ClientSecurityContext newCopy()
					throws AuthenticationException;

    /**
     * This method resets the client security to unauthenticated state.
     */
    public void reset() {
	secTok = null;
	setSecurityId(0L);
	setAuthState(0);
    }

    /*
     * Set the client security token for later access by the
     * client security context.
     */
    protected void setSecurityToken(SecurityToken st) {
	secTok = st;
    }

    /**
     * This method sets the host name of the server.
     * @param ip (String) host name of the server.
     */
    public void setServerHostName(String ip) {
	svrHost = ip;
    }

    /**
     * This method stores the user password.
     * @param password (String) password of the given user name.
     * @see #getUserPassword
     */
    public void setUserPassword(String password) {
	userPswd = AuthenticationUtil.hashPassword(password);
    }

    /**
     * This method performs necessary verification of the confirm token.
     * to verify the authenticity of incoming data and of the authentication
     * agent and to update the confirm token parameters to the
     * row security token object.
     * @param st (ConfirmSecurityToken) confirm token returned by server
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public abstract void verifyConfirmToken(ConfirmSecurityToken st)
					throws AuthenticationException;

    /**
     * This method performs necessary verification of the incoming message
     * to verify the authenticity of incoming data and of the authentication
     * agent and to update the authenticator token parameters to the
     * row security token object.
     * @param st (MessageSecurityToken) message token returned by server
     * @param obj (Object) marshalled objects received when invoking a
     *		remote method
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public abstract void verifyMessageToken(MessageSecurityToken st, Object obj)
					throws AuthenticationException;

    /**
     * This method performs necessary verification of the challenge response
     * returned by server and updates the fields in the row security token
     * object.
     * It also generates the authenticator token wrapping client authentication
     * data in a security token.
     * @param st response token returned by the server
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public abstract AuthenticatorSecurityToken verifyResponseToken(
					ResponseSecurityToken st)
					throws AuthenticationException;
}
