/*
 * Connects a console client to a management server over RMI, authenticates a user there, and then
 * acts as the client's gateway to the server's services, tools and localized bean data. The
 * constructor fixes the home directory property and calls authenticate. That method resolves the
 * host, looks up the remote Viper object through connect, and runs the login handshake through
 * AuthenticationClient, which calls back into authRequest. It then records the user's identity and
 * builds a class loader from the server's codebase. Each later remote call first generates a
 * message token from the shared security context and sends it with the request, and logout closes
 * that context.
 */
package com.sun.management.viperimpl.client;

import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VLocalizedInfo;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationInfo;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticationRequest;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.services.authentication.client.AuthenticationClient;
import com.sun.management.viperimpl.services.authentication.client.ClientSecurityContext;
import com.sun.management.viperimpl.util.Debug;

import java.beans.Beans;
import java.net.InetAddress;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.RMIClassLoader;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class implements the framework that creates a client connection to
 * the server
 */

public final class ViperClient implements ToolInfrastructure, AuthenticationRequest {
    public final int SMC_BEAN_COMPONENT = 0;
    public final int SMC_EXE_COMPONENT  = 1;

    private final static String TOOLPOLICY = "/properties/tool.policy";

    private final static String PN_VIPER_HOME = "viper.home";
    private final static String Default_Home = "/usr/sadm/smc";
    private String viperHome = null;


    private final static String VIPER_RMI_PREFIX = "/Viper";
    private final static int Default_Codebase_Port = 898;
    public final static int DEFAULT_PORT = Default_Codebase_Port;

    private UserInfo authenInfo = null;
    private VIdentity userId = null;
    private ClientSecurityContext csc = null;
    private ToolAgentManager saManager = null;
    private String hostname = null;
    /**
     * Starts at 898 and is replaced by a positive port from the login info; it also forms the end
     * of the RMI name, so port 898 gives "/Viper898".
     */
    private int codebasePort = Default_Codebase_Port;
    private String username = null;
    private String realname = null;
    private Viper viper = null;
    private ClassLoader codeLoader = null;
    private String msg = null;

    public ViperClient(AuthenticationInfo authinfo) throws VException {
	try {
	    viperHome = System.getProperty(PN_VIPER_HOME);
	} catch(Exception e) {
	    Debug.trace("Warning", "ViperClient", e.getMessage());
	}
	// Falls back to the default path and writes it back as the system property, so later reads of
	// viper.home see the same value; a refused property write is only traced.
	if(viperHome == null) {
	    Debug.trace("Registry.getViperHome: viper.home isn't defined. Return default path "+Default_Home);
	    viperHome = Default_Home;
	    try {
		System.setProperty(PN_VIPER_HOME, Default_Home);
	    } catch(Exception e) {
		Debug.trace("Warning", "ViperClient", e.getMessage());
	    }
	}
	// authenticate returns false only for a null authinfo; every other failure leaves it as an
	// exception.
	if(!authenticate(authinfo)) {
	    Debug.trace("ViperClient: Could not authenticate user");
	    throw new AuthenticationLoginException(authinfo.getName());
	}
	// Created only after login succeeds; getServiceByName hands this manager to each service agent
	// it returns.
	saManager = new ToolAgentManager(this);
    }

    /**
     * Callback that AuthenticationClient uses during the handshake, since authenticate passes this
     * object to it. It forwards each token exchange to the remote server, which is why connect
     * must already have set viper. Remote and other VException failures are wrapped in
     * AuthenticationException, while an AuthenticationException is rethrown as it is.
     */
    public SecurityToken authRequest(String name, SecurityToken auth)
	throws AuthenticationException {

	SecurityToken retAuth = null;
	try {
	    retAuth = viper.authRequest(name, auth);
	} catch(RemoteException e) {
	    Debug.trace("Error", "ViperClient", "Remote exception in authentication request: " +
	            "type=" + name + ", exception="+e.getMessage());
	    throw new AuthenticationException("Remote exception in authentication request", e);
	} catch(AuthenticationException ae) {
	    throw ae;
	} catch(VException ve) {
	    Debug.trace("Error", "ViperClient", "Unexpected exception in authentication request: type=" +
		    name + ", exception=" +ve.getMessage());
	    throw new AuthenticationException("Unexpected exception in authentication request", ve);
	}
	return retAuth;
    }

    private boolean authenticate(AuthenticationInfo authinfo) throws VException {
	if(authinfo == null) return false;
	// A port of zero or less keeps the current value, 898 by default.
	if(authinfo.getPort() > 0) {
	    codebasePort = authinfo.getPort();
	}
	InetAddress ia = null;
	String hostip = null;
	try {
	    ia = InetAddress.getByName(authinfo.getHostName());
	    hostip = ia.getHostAddress();
	} catch(Exception e) {
	    throw new VException("Connect to host "+authinfo.getHostName()+ "failed");
	}
	if(!connect(hostip, codebasePort)) {
	    throw new VException("Connecting to host "+authinfo.getHostName()+" failed.");
	}
	// Fills the shared context with the principal, password and server name before the handshake
	// reads them.
	csc = AuthenticationClient.getSecurityContext();
	AuthenticationPrincipal authPrincipal = new AuthenticationPrincipal(AuthenticationPrincipal.AUTH_SOLARIS_USER,
		authinfo.getName(), null);
	authPrincipal.setHostName(authinfo.getHostName());
	csc.setAuthPrincipal(authPrincipal);
	csc.setUserPassword(authinfo.getCredential());
	csc.setServerHostName(authinfo.getHostName());
	try {
	    AuthenticationClient.authenticate(this, csc);
	} catch(AuthenticationLoginException ale) {
	    throw ale;
	} catch(AuthenticationException ae) {
	    throw ae;
	} catch(Exception e) {
	    throw new VException("Unable to authenticate "+e.toString());
	}
	// Without a role name the identity holds only user and host; with one, the role is added as
	// well.
	if(authPrincipal.getRoleName() == null) {
	    userId = new VIdentity(authPrincipal.getUserName(), authPrincipal.getHostName());
	} else {
	    userId = new VIdentity(authPrincipal.getRoleName(), authPrincipal.getUserName(),
		    authPrincipal.getHostName());
	}
	// These fields come from the authenticated identity, not from the values the caller passed in.
	hostname = userId.getAuthenHost();
	username = userId.getName();
	realname = userId.getPrimaryName();
	// Keeps the credential so getExternalClient can pass it to the trusted agent later.
	authenInfo = new UserInfo(hostname, username, authinfo.getCredential(),
		authinfo.isPrimary());
	/* Load tool classes from the server's codebase */
	try {
	    String propName = "java.rmi.server.codebase";
	    SecurityToken auth = getMessageToken(new Object[] {propName});
	    String codeBase = viper.getToolURL(propName, auth).toString();
	    // Loads a placeholder class from the server's codebase URL only to obtain that codebase's
	    // class loader; any failure, including a missing class, becomes a VException.
	    // getLocalizedInfo and getToolByName load through this loader.
	    codeLoader = RMIClassLoader.loadClass(codeBase,"NullClass").getClassLoader();
	} catch(Exception e) {
	    throw new VException("Unable to load classes from server "+hostname);
	}
	return true;
    }
	 
    /**
     * Any lookup failure, such as a bad URL or no bound object, returns false rather than
     * throwing. The hostname parameter hides the field of the same name.
     */
    private boolean connect(String hostname, int port) {
	try {
	    String URLstr = "rmi://"+hostname+VIPER_RMI_PREFIX+port;
	    viper = (Viper) Naming.lookup(URLstr);
	    return true;
	} catch(Exception e) {
	    return false;
	}
    }

    /**
     * The token is generated over the class name, and the trusted agent then runs with this
     * session's host, user, stored credential and the given args.
     */
    public Object getExternalClient(String classname, Object[] args) throws Exception {
	SecurityToken messageToken = getMessageToken(new Object[] { classname });
	return viper.getTrustedAgent(classname, messageToken).doTrusted(hostname, username,
		authenInfo.getCredential(), args);
    }

    public String getHostName() {
	return hostname;
    }

    public VIdentity getIdentity() {
	return userId;
    }

    /**
     * The bundle is looked up through the server codebase loader, and only its absence is an
     * error. Each key is optional and is left null when missing or unreadable, and icons are
     * loaded relative to the bundle's own class.
     */
    public VLocalizedInfo getLocalizedInfo(String beanName, Locale locale) throws VException {
	String beanClassname = null;
	String description = null;
	String version = null;
	String vendor = null;
	ImageIcon largeIcon = null;
	ImageIcon smallIcon = null;

	ResourceBundle bundle = null;
	try {
	    bundle = ResourceBundle.getBundle(beanName, locale, codeLoader);
	} catch(Exception e) {
	    throw new VException("Unable to find resource bundle "+beanName+ " for locale "+locale);
	}
	try {
	    beanClassname = bundle.getString("BEANNAME");
	} catch(Exception e) {
	}
	try {
	    description = bundle.getString("DESCRIPTION");
	} catch(Exception e) {
	}
	try {
	    version = bundle.getString("VERSION");
	} catch(Exception e) {
	}
	try {
	    vendor = bundle.getString("VENDOR");
	} catch(Exception e) {
	}
	try {
	    String iconName = bundle.getString("LARGEICON");
	    largeIcon = ConsoleUtility.loadImageIcon(iconName, bundle.getClass());
	} catch(Exception e) {
	}
	try {
	    String iconName = bundle.getString("SMALLICON");
	    smallIcon = ConsoleUtility.loadImageIcon(iconName, bundle.getClass());
	} catch(Exception e) {
	}

	return new VLocalizedInfo(beanClassname, description, vendor, version,
		largeIcon, smallIcon);
    }

    /**
     * The argument-less token is generated over null and is used by the list and stop calls.
     */
    private SecurityToken getMessageToken() throws VException {
	return csc.generateMessageToken(null);
    }

    SecurityToken getMessageToken(Object arg[]) throws VException {
	return csc.generateMessageToken(arg);
    }

    public int getPort() {
	return codebasePort;
    }

    /**
     * Fails fast when there is no connection, for example after logout. A null agent from the
     * server becomes a "ServiceNotFound" VException carrying the service name.
     */
    public Service getServiceByName(String servicename) throws VException {
	if(viper == null) throw new VException("Unexpected error: Host is not avaiable "
		+hostname);
	ServiceAgent service_agent = null;

	SecurityToken messageToken = getMessageToken(new Object[]  { servicename });
	try {
	    service_agent = viper.getServiceObject(servicename, messageToken);
	} catch(RemoteException re) {
	    throw new VException("UnexpectedException", re);
	}
	if(service_agent == null) {
	    String[] msg = { servicename };
	    throw new VException("ServiceNotFound", msg);
	}
	service_agent.setContext(saManager);
	return service_agent;
    }

    public ServiceInfo getServiceInfo(String servicename) throws VException {
	ServiceInfo service = null;
	try {
	    SecurityToken messageToken = getMessageToken(new Object[] { servicename });
	    // Remote failures and all other errors, including a failure to generate the token, are
	    // each turned into a VException.
	    service = viper.getServiceInfo(servicename, messageToken);
	} catch(RemoteException e) {
	    throw new VException("Unable to retrieve information from server");
	} catch(Exception e) {
	    throw new VException("Unexpect exception error: "+e.toString());
	}
	return service;
    }

    public Vector getServiceInfoList() throws VException {
	Vector serviceInfoList = null;
	try {
	    SecurityToken messageToken = getMessageToken();
	    // The server's vector is returned as it is, so a null result reaches the caller unchanged.
	    serviceInfoList = viper.getServiceInfoList(messageToken);
	} catch(RemoteException e) {
	    throw new VException("Unable to retrieve information from server "+e.toString());
	} catch(Exception e) {
	    throw new VException("Unexpected error "+e.toString());
	}
	return serviceInfoList;
    }

    public Tool getToolByName(String toolname) throws VException {
	Object object = null;
	try {
	    // Any Throwable, Errors included, is turned into a VException; an existing VException
	    // passes through unchanged.
	    object = Beans.instantiate(codeLoader, toolname);
	} catch(Throwable e) {
	    if(e instanceof VException) {
		throw (VException) e;
	    } else if(e instanceof Exception) {
		throw new VException("Unexpected exception", (Exception) e);
	    }
	    throw new VException(e.toString());
	}
	return (Tool) object;
    }

    public ToolInfo getToolInfo(String classname) throws VException {
	ToolInfo info = null;
	try {
	    SecurityToken messageToken = getMessageToken(new Object[] { classname });
	    info = viper.getToolInfo(classname, messageToken);
	} catch(RemoteException e) {
	    throw new VException("Unable to retrieve information from server");
	} catch(Exception e) {
	    throw new VException("Unexpect exception error: "+e.toString());
	}
	return info;
    }

    public Vector getToolInfoList() throws VException {
	Vector toolInfoList = null;
	try {
	    SecurityToken messageToken = getMessageToken();
	    toolInfoList = viper.getToolInfoList(messageToken);
	} catch(RemoteException e) {
	    throw new VException("Unable to retrieve information from server "+e.toString());
	} catch(Exception e) {
	    throw new VException("Unexpected error: "+e.toString());
	}
	// A null list from the server is replaced by an empty Vector.
	return (toolInfoList == null ? new Vector() : toolInfoList);
    }

    /**
     * A second call returns at once because viper has been cleared, and errors while closing the
     * context are ignored.
     */
    public void logout() {
	if(viper == null) return;
	try {
	    AuthenticationClient.close(this, csc);
	} catch(AuthenticationException ae) {
	}
	viper = null;
	csc = null;
    }

    public void stopServer() throws RemoteException {
	try {
	    SecurityToken messageToken = getMessageToken();
	    viper.stopServer(messageToken);
	} catch(java.rmi.UnmarshalException e) {
	    // The server exits inside the call, so no reply comes back: the stop worked.
	} catch(RemoteException e) {
	    // Other remote errors propagate, and non-remote errors are wrapped in a RemoteException.
	    throw e;
	} catch(Exception e) {
	    throw new RemoteException("Unable to stop server", e);
	}
    }

    /**
     * Builds a separate, non-primary client for another user on the host this client authenticated
     * against; this client stays logged in.
     */
    public ViperClient su(String username, String passwd) throws VException {
        // connection details are passed through a UserInfo object
        UserInfo authinfo = new UserInfo(hostname, username, passwd, false);

        return new ViperClient(authinfo);
    }
}
