package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.VException;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.CloseSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityContext;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.util.Debug;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** 
 * An authentication service supports creation of a security context
 * that holds security attributes and parameters used during the authentication
 * exchange.  It also implements the remote authentication request handler.
 */
public class AuthenticationService {

    private static final String AUTH_PACKAGE =
	"com.sun.management.viperimpl.services.authentication.server";
    private static final String AUTH_FACTORY_CLASSNAME =
	"ServerSecurityFactory";
    private static int dfltType;
    private static Hashtable factTable;
    private static Hashtable sessTable;
    private static final SecureRandom idRandom = new SecureRandom();

    /**
     * Masking the sign bit keeps ids non-negative. Zero is drawn again because an id of 0 means
     * "no session": it is never stored, found or removed.
     */
    private static long nextSecurityId() {
	long id;
	do {
	    id = idRandom.nextLong() & Long.MAX_VALUE;
	} while (id == 0L);
	return id;
    }

    private static synchronized void addSecurityContext(
	    long secId, ServerSecurityContext ctx) {

	// Id 0 is never stored, so it can never be looked up as a session.
	if (secId != 0L) {
	    Long id = new Long(secId);
	    sessTable.put(id, ctx);
	}
    }

    /**
     * Authentication request handler.  Dispatches the security token to
     * the negotiate, authenticate or close step according to the request
     * type.
     *
     * @exception AuthenticationException
     */
    public static SecurityToken
	authRequest(String type,
		    SecurityToken tk)
	    throws AuthenticationException {

	SecurityToken outtk = null;

	// A null or unrecognized request type is rejected before any token is examined.
	if (type != null) {
	    if (type.equals("negotiate"))
	        outtk = negotiate(tk);
	    else if (type.equals("authenticate"))
	        outtk = authenticate(tk);
	    else if (type.equals("close"))
	        outtk = close(tk);
	    else
		throw new AuthenticationException(
		    "Invalid remote request type");
	} else
	    throw new AuthenticationException(
		"Invalid remote request type");
	return outtk;
    }

    /** 
     * Verifies the client authenticator token against the security context
     * of its session and returns a confirmation token.  The session is
     * removed if the verification fails.
     */
    private static ConfirmSecurityToken authenticate(SecurityToken tk) 
	    throws AuthenticationException {

	AuthenticatorSecurityToken inToken;
	ConfirmSecurityToken token = null;

	try {
	    // A token of the wrong class fails the cast and is reported as an invalid token type.
	    inToken = (AuthenticatorSecurityToken) tk;
	} catch (Exception e) {
	    throw new AuthenticationException(
		"Invalid input security token type");
	}

	long secId = inToken.getSecurityId();
	ServerSecurityContext srvCtx = findSecurityContext(secId);
	// An unknown or zero id is logged with the id as its only parameter and then rejected. No
	// session is removed in this case.
	if (srvCtx == null) {
	    Vector params = new Vector(1);
	    params.addElement(new Long(secId).toString());
	    writeLog(SecurityContext.AUTH_SERVICE_NAME,
		SecurityContext.AUTH_LOG_SECURITY, SecurityContext.AUTH_LOG_ERROR,
		null, null, getHostName(),
		"LM_0002", "LM_0018", params);
	    throw new AuthenticationException(
		"No server security context for this client");
	}

	// Any verification failure drops the session, so the client must negotiate again. Login
	// failures are rethrown unchanged; other authentication errors are wrapped.
	try {
	    token = srvCtx.verifyAuthenticatorToken(inToken);
	} catch (AuthenticationLoginException e) {
	    removeSecurityContext(secId);
	    throw e;
	}
	catch (com.sun.management.viper.services.AuthenticationException ae) {
	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME,
		(new StringBuffer()).append(
		    "Unexpected error verifying authenticator: ").
		    append(ae.getMessage()).toString());
	    removeSecurityContext(secId);
	    throw new AuthenticationException(
		"Unexpected error authenticating user", ae);
	}


	// On success the session stays in the table for later lookupSecurityContext calls.
	writeLog(srvCtx,
	    SecurityContext.AUTH_LOG_INFO,
	    "LM_0002",
	    "LM_0012",
	    srvCtx.getAuthPrincipal().getName(),
	    srvCtx.getClientHost(),
	    new Long(secId).toString());

 	return token;
    }

    /**
     * Close method invoked when a client connection is closed.  It accepts a
     * token identifying the client session and removes the session's
     * security context.  If no session info exists for this client, nothing
     * is removed.
     */
    private static SecurityToken close(SecurityToken tk)
	    throws AuthenticationException {

	ServerSecurityContext ctx = null;
	long secId;
	int type;

	// A null token closes nothing and answers with id 0 and the default auth type. An unknown id
	// also just gets the close token, so closing twice is harmless.
	if (tk != null) {
	    secId = tk.getSecurityId();
	    type = tk.getAuthType();
	    ctx = findSecurityContext(secId);
	} else {
	    secId = 0L;
	    type = AuthenticationFlavor.getDefaultAuthType();
	}

	if (ctx != null) {
	    String user = null;
	    AuthenticationPrincipal prin = ctx.getAuthPrincipal();
	    if (prin != null)
		user = prin.getName();
	    writeLog(ctx,
		SecurityContext.AUTH_LOG_INFO,
		"LM_0003",
		"LM_0013",
		user,
		ctx.getClientHost(),
		new Long(secId).toString());
	    removeSecurityContext(secId);
	}
 
	return new CloseSecurityToken(type, secId);
    }

    /**
     * factTable is keyed by the Integer type values that init stored. A type with no factory is an
     * error.
     */
    private static synchronized ServerSecurityContext createSecurityContext(int type) 
	    throws AuthenticationException {

	ServerSecurityFactory sf = (ServerSecurityFactory)
	    factTable.get(new Integer(type));
	if (sf != null) {
	    return sf.getServerSecurityContext();
	} else {
	    // we shouldn't ever get a security factory request if
	    // the specified authentication flavor hasn't been configured.
	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME, new
		StringBuffer("Request to create security context for non-existent flavor").
		append(type).toString());
	    throw new AuthenticationException(
		"Request to create security context for non-existent authentication type ",
		new Integer(type));
	}
    }

    private static synchronized ServerSecurityContext findSecurityContext(long id) {

	ServerSecurityContext ctx = null;
	if (id != 0L) {
	    Long key = new Long(id);
	    ctx = (ServerSecurityContext) sessTable.get(key);
	}
	return ctx;
    }

    /**
     * Gives up with "EXM_NID" once five drawn ids in a row are already in use.
     */
    private static synchronized long genSecurityId()
	    throws AuthenticationException {

	// generate a random, non-zero security id
	long secId = nextSecurityId();

	// With no sessions, any non-zero id is free.
	if (!sessTable.isEmpty()) {
	    int retry;
	    for (retry = 0; retry < 5; retry++) {
		if (sessTable.containsKey(new Long(secId)))
		    secId = nextSecurityId();
		else
		    break;
	    }

	    if (retry == 5) {
		// can't find an unused id
		throw new AuthenticationException("EXM_NID");
	    }
	}
	return secId;
    }

    private static String getHostName() {
	// "??" stands in for the server name when the local host lookup fails.
	String host = "??";
	try {
	    host = InetAddress.getLocalHost().getHostName();
	} catch (Exception e) {
	}
	return host;
    }

    /**
     * init must run first, because it sets dfltType and factTable.
     */
    public static ServerSecurityContext getSecurityContext() 
	    throws AuthenticationException {

	return createSecurityContext(dfltType);
    }

    public static ServerSecurityContext getSecurityContext(
	    AuthenticationFlavor flvr) throws AuthenticationException {

	return createSecurityContext(flvr.getAuthType());
    }

    /**
     * Initialize authentication flavor handlers and the default
     * authentication flavor.
     *
     * @exception AuthenticationException
     */
    public static void init(Properties props) throws AuthenticationException {

	String flavors[] = AuthenticationFlavor.getAuthFlavors();
	if (flavors.length < 1) {
	    Debug.trace("Stop", SecurityContext.AUTH_SERVICE_NAME,
		"No authentication flavors configured");
	    throw new AuthenticationException(
		"No authentication flavors configured");
	}

	// create hash table for handler object storage
	String factClass;
	ServerSecurityFactory fact;
	factTable = new Hashtable();
	// Factories are keyed by their position in the flavor list. A lookup by auth type finds the
	// right factory only if each flavor's type equals its index.
	for (int cnt = 0; cnt < flavors.length; cnt++) {
	    // construct factory class name from flavor name
	    factClass =
	       (new StringBuffer(AUTH_PACKAGE).append(".")).
	       append(flavors[cnt]).
	       append(AUTH_FACTORY_CLASSNAME).toString();
	    // The class must load, have a no-argument constructor and be a ServerSecurityFactory. Any
	    // failure aborts init.
	    try {
		Class factCnst = Class.forName(factClass);
		fact = (ServerSecurityFactory) factCnst.newInstance();
	    } catch (Exception e) {
		Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME,
		    (new StringBuffer()).append(
		    "Cannot create new instance of security factory ").
		    append(factClass).toString());
		throw new AuthenticationException(
		    "Cannot create new instance of security factory ",
		        factClass, e);
	    }
	    fact.init(props);
	    factTable.put(new Integer(cnt), fact);
	}

	// get default authentication flavor from configuration
	String name = null;
	int type = -1;
	if (props != null) {
	    name = props.getProperty("auth.flavor.default");
	    if (name != null) {
		type = AuthenticationFlavor.checkAuthFlavor(name);
	    }
	}

	// if no default authentication type was set up, use the flavor default
	if (type < 0) {
	    type = AuthenticationFlavor.getDefaultAuthType();
	}

	// verify default flavor is configured in authentication flavors list
	fact = (ServerSecurityFactory)factTable.get(new Integer(type));
	// The default type must have a factory, otherwise init fails.
	if (fact != null) {
	    dfltType = type;
	} else {
	    Debug.trace("Stop", SecurityContext.AUTH_SERVICE_NAME,
		"No default authentication flavor is configured");
	    throw new AuthenticationException(
		"No default authentication flavor is configured");
	}
	// The session table is created last. Running init again replaces it and drops every existing
	// session.
	sessTable = new Hashtable();
    }

    /**
     * Returns null for id 0 or for an id with no session.
     */
    public static ServerSecurityContext lookupSecurityContext(
	    SecurityToken tk) throws AuthenticationException {

	return findSecurityContext(tk.getSecurityId());
    }

    /**
     * Negotiate method invoked when a client connection is initiated and
     * accept a token used for negotiating authentication flavor and returns a
     * token used to continue authentication exchange.
     */
    private static ResponseSecurityToken negotiate(SecurityToken tk) 
	    throws AuthenticationException {

	RequestSecurityToken inToken;
	try {
	    inToken = (RequestSecurityToken) tk;
	} catch (Exception e) {
	    throw new AuthenticationException(
		"Invalid input security token type");
	}

	// Empty strings rather than null, so logs written before a principal is known still carry a
	// user value.
	String user = "";
	String pass = "";
	AuthenticationPrincipal clPrin = inToken.getAuthPrincipal();
	if (clPrin != null) {
	    user = clPrin.getName();
	}

	String host = inToken.getClientHost();

	int verNum = inToken.getVersionNumber();
	// Only token version 1 is accepted. The first log parameter is the token's version and the
	// second is the expected 1.
	if (verNum != 1) {
	    String srvVers = new Integer(verNum).toString();
	    String expVers = new Integer(1).toString();
	    Vector params = new Vector(2);
	    params.addElement(srvVers);
	    params.addElement(expVers);
	    writeLog(SecurityContext.AUTH_SERVICE_NAME,
		SecurityContext.AUTH_LOG_SECURITY, SecurityContext.AUTH_LOG_ERROR,
		user, host, getHostName(),
		"LM_0001", "LM_0011", params);

	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME, new StringBuffer("Incompatible token version numbers: ").
				    append(srvVers).append(" ").append(expVers).toString());
	    throw new AuthenticationException(
		"Incompatible token version numbers", srvVers, expVers);
	}

	ResponseSecurityToken outToken = null;
	ServerSecurityContext srvCtx = null;

	// get server security context to support client authentication flavor
	// and verify the client and server are equivalent.
	AuthenticationFlavor clFlvr = inToken.getAuthFlavor();
	boolean okFlvr;
	// Any exception from creating the context or checking the flavor is reported as incompatible
	// flavors.
	try {
	    srvCtx = getSecurityContext(clFlvr);
	    okFlvr = srvCtx.verifyAuthFlavor(clFlvr);
	} catch (Exception e) {
	    e.printStackTrace();
	    okFlvr = false;
	}
	if (okFlvr == false) {
	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME, 
		"Incompatible authentication flavors");
	    throw new AuthenticationException(
		"Incompatible flavors");
	}

	// If id generation fails, the failure log records the session id as "0".
	long secId = 0L;
	try {
	    secId = genSecurityId();
	} catch (VException ve) {
	    writeLog(srvCtx,
		SecurityContext.AUTH_LOG_ERROR,
		"LM_0001",
		"LM_0021",
		user,
		host,
		new Long(secId).toString());

	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME, 
		"Session connect: Unable to generate sesion identifier");
	    throw new AuthenticationException("Cannot generate session identifier");
	}

	srvCtx.setSecurityId(secId);
	srvCtx.setClientVersion(verNum);

	ServerSecurityFactory sf = null;
	try {
	    outToken = srvCtx.verifyRequestToken(inToken);
	} catch (AuthenticationException ae) {
	    throw ae;
	} catch (VException ve) {
	    Debug.trace("Error", SecurityContext.AUTH_SERVICE_NAME, 
	        (new StringBuffer("Session connect: Exception verifying request: ").
		append(ve.getMessage())).toString());
	    throw new AuthenticationException(
                "Unexpected error verifying response", ve);
	}

	// The context is stored only after verification succeeds, so a failed negotiate leaves no
	// session behind.
	addSecurityContext(secId, srvCtx);

	return outToken;
    }

    private static synchronized void removeSecurityContext(long secId) {

	if (secId != 0L) {
	    Long id = new Long(secId);
	    sessTable.remove(id);
	}
    }

    /**
     * Writes the specified log message as a debug trace.  The user and
     * client host logged are taken from the server security context.
     *
     * @param servCtxt The server security context related with this
     *		       session.
     * @param severity Indicates whether the log is of type success,
     *		      error, or warning.
     * @param categoryId The category identifier containing the message
     *			text to be used as the log category label.
     * @param msgId The fixed part of the resource bundle identifier
     *		    containing mnemonic message code and message text.
     * @param user The user principal name to be used as a message
     * 		   parameter. If the user is not known, the parameter
     * 		   should be set to null.
     * @param host The client host name to be used as a message
     *		   parameter. If the host name is not known, the
     *		   parameter should be set to null.
     * @param sessId The session identifier to be used as a message
     *		   parameter, or null.
     */
    private static void writeLog(ServerSecurityContext servCtxt, int severity,
	    String categoryId, String msgId,
	    String user, String host, String sessId) {

	String usrName = null;
	String dmnName = null;
	if (servCtxt != null) {
	    AuthenticationPrincipal prin = servCtxt.getAuthPrincipal();
	    if (prin != null) {
		usrName = prin.getName();
	    }
	    dmnName = servCtxt.getClientHost();
	}

	Vector params = new Vector(3);
	if (user != null)
	    params.addElement(user);
	if (host != null)
	    params.addElement(host);
	if (sessId != null)
	    params.addElement(sessId);

	writeLog(SecurityContext.AUTH_LOG_SERVICE_NAME, SecurityContext.AUTH_LOG_SECURITY, severity,
	    usrName, dmnName, getHostName(),
	    categoryId, msgId, params);
    }

    /**
     * Emits one Info trace line. Severity and type are printed as their numeric values.
     */
    private static void writeLog(String service, int type, int severity,
        String usrName, String dmnName, String srvName,
        String categoryId, String msgId, Vector params) {

	Debug.trace("Info", SecurityContext.AUTH_SERVICE_NAME, new StringBuffer("Log: name=").
		append(service).append(", category=").
		append(type).append(", severity=").
		append(severity).append(", user=").
		append(usrName).append(", client=").
		append(dmnName).append(", server=").
		append(srvName).append(", msg=").
		append(msgId).toString());
    }

}
