package com.sun.management.viperimpl.services.authentication.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.AuthenticationRequest;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.util.Debug;

import java.util.Hashtable;
import java.util.Properties;

/**
 * This class provides a framework for authenticating the user when
 * initiating a new session with a server based on which client security
 * context is determined.  A client gets the security context objects
 * on demand.
 *
 * @see com.sun.management.viperimpl.services.authentication.SecurityContext
 */

public class AuthenticationClient {

    private final static String   AUTH_PACKAGE =
	"com.sun.management.viperimpl.services.authentication.client";
    private final static String   AUTH_FACTORY_CLASSNAME =
	"ClientSecurityFactory";

    private static boolean	  inited = false;
    private static int		  dfltType;
    private static Hashtable	  factTable;	// stores type -> factory

    /**
     * This method performs mutual authentication between the client and
     * server by communicating through the AuthenticationRequest interface.
     * The client security context must be able to support the negotiation
     * handshake for each authentication flavor.  If the authentication flavor
     * does not support the handshake, the appropriate method(s) through the
     * client security context should be well-defined or empty to avoid
     * transferring messages that does not have any semantics attached to.
     * <P>
     * The authentication request interface allows the client to send requests
     * to the server for "negotiate" and "authenticate".  The authentication
     * request messages format depends on the type of client and server agents,
     * which may vary for different flavors.
     * <P>
     * If the method completes successfully, the application will get a ready
     * security context ready for generating a valid response security token.
     * This method completes some handshake message verifications and data
     * transfer between the client and the server.
     *
     * @param request (AuthenticationRequest) request interface
     * @param securityContext (ClientSecurityContext) security context of client
     * @throws AuthenticationException if there is an internal error or the
     *		authentication fails due to unauthenticated client.
     */
    public static void authenticate(AuthenticationRequest request,
				    ClientSecurityContext securityContext)
				    throws AuthenticationException {
	// check to make sure this client is not authenticated before
	if (securityContext.getAuthState() != 0) {
	    throw new AuthenticationException("EXM_PCF");
	}

	long start = System.currentTimeMillis();

	// get first request security token
	RequestSecurityToken rst;
	try {
	    rst = securityContext.generateRequestToken();
	} catch (AuthenticationException e) {
	    securityContext.reset();
	    throw e;
	}

	// submit client security handshake 1 request
	ResponseSecurityToken res;
	try {
	    res = (ResponseSecurityToken)
		  request.authRequest("negotiate", rst);
	} catch (AuthenticationException e) {
	    Debug.trace("Error", "Authentication Service",
		"Session authenticate: negotiate failed: " + e.getMessage());
	    securityContext.reset();
	    throw e;
	}

	// verify the response token returned from server
	AuthenticatorSecurityToken ast;
	try {
	    ast = securityContext.verifyResponseToken(res);
	} catch (AuthenticationException e) {
	    securityContext.reset();
	    throw e;
	}

	// submit client security handshake 2 request
	ConfirmSecurityToken cst;
	try {
	    cst = (ConfirmSecurityToken)
		  request.authRequest("authenticate", ast);
	} catch (AuthenticationException e) {
	    Debug.trace("Error", "Authentication Service",
		"Session authenticate: authenticate failed: " + e.getMessage());
	    securityContext.reset();
	    throw e;
	}

	// verify the confirm token
	try {
	    securityContext.verifyConfirmToken(cst);
	} catch (AuthenticationException e) {
	    securityContext.reset();
	    throw e;
	}

	long diff = System.currentTimeMillis() - start;
	long secs = diff/1000;
	long millis = diff - secs * 1000;
	Debug.trace("Info", "Authentication Service",
		"Authentication exchange completed in " + secs + " seconds");
    }

    /**
     * This method closes a current session as defined in the security context.
     * @param request (AuthenticationRequest) request interface
     * @param securityContext (ClientSecurityContext) security context of client
     * @throws AuthenticationException if there is an internal error.
     */
    public static void close(AuthenticationRequest request,
			     ClientSecurityContext securityContext)
			     throws AuthenticationException {
	SecurityToken st = securityContext.getSecurityToken();
	securityContext.reset();	// clear out previous contents
	request.authRequest("close", st);
    }

    /*
     * Return a new instance of ClientSecurityContext based on type.
     */
    private synchronized static ClientSecurityContext
	    createSecurityContext(int type) throws AuthenticationException {
	// get the security factory based on the type
	ClientSecurityFactory factory =
	    (ClientSecurityFactory)factTable.get(new Integer(type));
	if (factory == null) {
	    Debug.trace("Error", "Authentication Service",
		"Request to create security context for non-existent flavor" +
		type);
	    throw new AuthenticationException("Request to create security " +
		"context for non-existent authentication type ",
		new Integer(type));
	}

	// get the client security context
	return factory.getClientSecurityContext();
    }

    /**
     * Returns a new default client security context based on the default
     * authentication flavor.
     * @return (ClientSecurityContext) returns default client security context.
     * @throws AuthenticationException if there is an internal error.
     * @see com.sun.management.viperimpl.services.authentication.SecurityContext
     */
    public static ClientSecurityContext getSecurityContext()
						throws AuthenticationException {
	return createSecurityContext(dfltType);
    }

    /**
     * Returns a new client security context based on the specified
     * authentication flavor.
     * Using this method allows users to choose a specific client security
     * context for different security level.
     * @param af (AuthenticationFlavor) a specified authentication flavor
     * @return (ClientSecurityContext) returns client security context
     *		  objected based on the specified authentication flavor.
     * @throws AuthenticationException if there is an internal error.
     * @see com.sun.management.viperimpl.services.authentication.SecurityContext
     */
    public static ClientSecurityContext getSecurityContext(
		AuthenticationFlavor af) throws AuthenticationException {
	return createSecurityContext(af.getAuthType());
    }

    /**
     * This method initializes the authentication client service and sets up the
     * supported authentication flavors.
     *
     * @param props (Properties) properties containing values required by client
     * @throws AuthenticationException if there is a problem with initialization
     */
    public static void init(Properties props) throws AuthenticationException {
	if (inited) return;	// init once

	// get supported authentication flavors
	String[] flavors = AuthenticationFlavor.getAuthFlavors();
	if (flavors.length < 1) {
	    Debug.trace("Stop", "Authentication Service",
		"No authentication flavors configured");
	    throw new AuthenticationException(
			"No authentication flavors configured");
	}

	// loads up the supported client security factories
	String name;
	String fPrefix = AUTH_PACKAGE + ".";
	factTable = new Hashtable();
	for (int i = 0; i < flavors.length; i++) {
	    name = fPrefix + flavors[i] + AUTH_FACTORY_CLASSNAME;
	    ClientSecurityFactory csf;
	    try {
		csf = (ClientSecurityFactory) Class.forName(name).newInstance();
	    } catch (Exception e) {
		Debug.trace("Error", "Authentication Service",
		    "Cannot create new instance of security factory " + name);
		throw new AuthenticationException(
		    "Cannot create new instance of security factory ",
		    name, e);
	    }
	    csf.init(props);
	    factTable.put(new Integer(i), csf);
	}

	// determines the default flavor type
	int type = -1;
	if (props != null) {
	    String flavor = props.getProperty("auth.flavor.default");
	    if (flavor != null) {
		// check out the default flavor
		type = AuthenticationFlavor.checkAuthFlavor(flavor);
	    }
	}
	if (type < 0) type = AuthenticationFlavor.getDefaultAuthType();

	// make sure default has a factory
	ClientSecurityFactory csf =
	    (ClientSecurityFactory) factTable.get(new Integer(type));
	if (csf == null) {
	    Debug.trace("Stop", "Authentication Service",
		"No default authentication flavor is configured");
	    throw new AuthenticationException(
		"No default authentication flavor is configured");
	}

	dfltType = type;

	inited = true;
    }
}
