package com.sun.management.viperimpl.server;

import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.TrustedAgent;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.server.repository.RepositoryException;
import com.sun.management.viperimpl.server.repository.RepositoryService;
import com.sun.management.viperimpl.server.repository.VRegistry;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.SecurityToken;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary;
import com.sun.management.viperimpl.services.authentication.server.AuthenticationService;
import com.sun.management.viperimpl.services.authentication.server.ServerSecurityContext;
import com.sun.management.viperimpl.services.authorization.rbac.RBACDataStore;
import com.sun.management.viperimpl.thirdparty.TAPManager;
import com.sun.management.viperimpl.util.Debug;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.Policy;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the implementation class of Viper.
 * Refer Viper.java for all details.
 */

public class ViperImpl extends UnicastRemoteObject
	implements Viper, ServiceInfrastructure {
    // for return check result
    private Vector result = new Vector(10,10);
    private Vector error = new Vector(10,10);

    // For auth check
    private static Authorization authorization = null;

    // repository
    private static RepositoryService rep = null;

    // TAP manager
    private static TAPManager tapManager = null;

    // core services
    private static String[] cores = { ServiceList.AUTHORIZATION };

    //connection information list
    private Vector activeUserObjectList = new Vector();

    //owner of this server
    private VCallerImpl serviceRole = null;

    // service AC manager
    private ServiceACManager sacManager = null;

    private String msg = null;

    public final int SMC_BEAN_COMPONENT = 0;
    public final int SMC_EXE_COMPONENT = 1;

    /**
     * Constructor
     * @exception RemoteException problem in construct remote object
     */
    
    public ViperImpl() throws RemoteException {
	super();
	init();
    }

    public SecurityToken authRequest(String command,
				     SecurityToken token)
	throws RemoteException, VException {
	return AuthenticationService.authRequest(command, token);
    }

    /**
     * Construct all core services
     */
    private void buildServices() throws VException {
	try {
	    msg = "*****  Build Service ******";
	    Debug.trace("Info", "ViperImpl", msg);

	    // Repository service must be at start up position
	    rep = new RepositoryService(cores, this, sacManager);

	    // Authorization service
	    authorization = (Authorization)rep.getCoreService(ServiceList.AUTHORIZATION);

	} catch (Exception e) {
	    e.printStackTrace();
	    if (rep == null || authorization == null)
		throw new VException("Cannot find core services, "+
				     "server initiation failed.", e);
	    
	}	
    }
    
    /**
     * Check the permission of this process
     * @exception AuthorizationException if authorization failed
     */
    protected boolean checkPermission(VIdentity identity,VPermission per)
	throws RemoteException, AuthorizationException {
	if (authorization == null)
	    throw new AuthorizationException("Authorization Service not installed.");
	else
	    authorization.checkPermission(identity,per);
	return true;
    }

    /**
     * Check if repository registry is changed.
     * The registry will be reloaded if needed.
     */
    private void checkReload() {
	// test if registry reloaded
	File file = new File(VRegistry.getReloadLockFile());
	if (file.exists()) {
	    file.delete();
	    Policy.getPolicy().refresh();
	    // reload repository
	    try {
		rep.reload();
	    } catch (RepositoryException re) {
		System.err.println("registry reload failed.");
	    }
	}
    }

    protected ServerSecurityContext checkSecureConnection(SecurityToken token)
	throws AuthenticationException {

	ServerSecurityContext security = 
	    AuthenticationService.lookupSecurityContext(token);
	
	// the secure session is usable only in authentication state 4
	if (security == null  ||
	    security.getAuthState() != 4) {
	    Debug.trace("Error", "Authentication Service", "Attempt to call method when secure session not established");
	    throw new AuthenticationException("Attempt to call method when secure session not established");
	}


	return security;
    }


    protected void checkToken(SecurityToken token, Object[] args)
	throws AuthenticationException {

	checkReload();
	if (token instanceof MessageSecurityToken) {

	    ServerSecurityContext ssc = 
		checkSecureConnection(token);
	    
	    ssc.verifyMessageToken((MessageSecurityToken) token, args);

	} else {

	    throw new AuthenticationMessageException();

	}
    }


    /**
     * Remove stale object connection from the active object list
     */
    public ConnectionInfo[] connectionList(SecurityToken token)
	throws RemoteException, VException {

	checkToken(token, null);
	// remove stale connections from the object list
	synchronized (activeUserObjectList) {
	int size = activeUserObjectList.size();
	if (size <= 0 ) {
	    return null;
	}
	
	ConnectionInfo[] active = 
	    new ConnectionInfo[activeUserObjectList.size()];
	
	int aIdx = 0, bIdx = size - 1;
	
	Enumeration em = activeUserObjectList.elements();
	while(em.hasMoreElements()) {
	    ConnectionInfo obj = 
		(ConnectionInfo)((ConnectionInfo)em.nextElement()).clone();
	    try { 
		checkSecureConnection(obj.getUserId().getToken());
		active[aIdx++] = obj;
	    } catch (AuthenticationException e) {
		active[bIdx--] = obj;
	    }
	}
	bIdx++;
	// remove the stale connection and correct the active list
	for (int k = bIdx; k < size; k++)
	    activeUserObjectList.remove(active[k]);
	
	// set back the real return array
	ConnectionInfo[] ret = new ConnectionInfo[aIdx];
	System.arraycopy(active, 0, ret, 0, aIdx);
	return ret;
	}
    }

    /**
     * Kill this process
     * @param seconds the second period to stop this server
     */
    void doStopServer(int seconds) throws VException, RemoteException {
	// unbind core services
	rep.unload();

	// stop viper service manager
	ViperServer.exitServer();
    }
	
    /**
     * Get a CallerId object for the current user
     * @return a VCallerId object for current user. Null if can't get.
     */
    protected VCallerImpl getCallerId(SecurityToken token) 
	throws AuthenticationException{

	String hostname = "unknown";
 
	ServerSecurityContext security = 
	    checkSecureConnection(token);

	AuthenticationPrincipal ap = security.getAuthPrincipal();

	try {
	    hostname = RemoteServer.getClientHost();
	} catch (ServerNotActiveException e) {
	}

	VCallerImpl caller =
	    new VCallerImpl(ap, hostname, token);

	caller.setUid(security.getUid());
	caller.setGid(security.getGid());
	caller.setShell(security.getShell());
	caller.setHome(security.getHome());

	return caller;	
    }

    public Object getExternalClient(String clientClass, Object[] args)
	throws Exception {
	return null;
    }

    public VIdentity getIdentity() {
	return serviceRole;
    }

    /**
     * Get an  instance of the service.
     * @param name service name registered in Viper Registry
     * @return the service under a typed service interface
     * @exception VException occurs something wrong when try to get a service
     * @see ServiceInfo
     */
    public Service getServiceByName(String name) throws VException {
	return getServiceByName(name, false);
    }

    public Service getServiceByName(String name, boolean delegation) throws VException {
	ServiceAgent service = rep.getServiceStub(name, serviceRole, null);
	if (delegation) {
	    service.setDelegationConext(sacManager);
	} else {
	    service.setContext(sacManager);
	}
	return service;
    }

    /**
     * Get a service information by the service name
     * @param serviceName Service name registered in Viper Registry.
     * @return Viper.ServiceInfo bean for the service
     */
    public ServiceInfo getServiceInfo(String serviceName) throws VException {
	return rep.getServiceInfo(serviceName);
    }

    /**
     * Get a service information by the service name
     * @param serviceName Service name registered in Viper Registry.
     * @return Viper.ServiceInfo bean for the service
     */
    public ServiceInfo getServiceInfo(String serviceName, SecurityToken token)
	throws RemoteException, VException {
	checkToken(token, new Object[]{serviceName});

	VCallerImpl caller = getCallerId(token);
	String userName = caller.getName();
	
	if (rep == null)
	    throw new RepositoryException("Repository is not avaiable");

	// check availability of the service for this user
	if (!isListable(true, serviceName, userName))
	    throw new AuthorizationException("List service "+serviceName+" denied.");

	return rep.getServiceInfo(serviceName);
    }

    /**
     *Get all service information from service info list in repository
     * @return Vector contain all services information
     */
    public Vector getServiceInfoList(SecurityToken token)
	throws RemoteException, VException {

	checkToken(token, null);

	VCallerImpl caller = getCallerId(token);
	String userName = caller.getName();
	
	if (rep == null)
	    throw new RepositoryException("Repository is not avaiable");

	Vector all = rep.getServiceInfoList();
	Vector slist = new Vector();
	
	for (int i = 0 ; i < all.size(); i++) {
	    ServiceInfo ser = (ServiceInfo) all.elementAt(i);
	    if (!isListable(true, ser.getClassName(), userName))
		continue;
	    else
		slist.addElement(ser);
	}

	return slist;
    }

    /**
     * Request Viper Impl and Repository creates a service object (implementation object)
     * and returns referece to that object.
     * @param serviceName service name registered in Viper Registry.
     * @return an ServiceAgent object.
     */

    public ServiceAgent getServiceObject(String serviceName, 
					 SecurityToken token) 
	throws RemoteException, VException {

	ServiceAgent stub = null;

      
	// serviceName must be non-null, the serviceName is mandatory to create a stub
	checkToken(token, new Object[]{serviceName});

	if (serviceName == null)
	    return null;

	VCallerImpl caller = getCallerId(token);
	if (rep == null) {
	    msg = "Repository didn't initialized";
	    Debug.trace("Stop", "ViperImpl", msg);
	    throw new RepositoryException(msg);
	}
	
  	stub = rep.getServiceStub(serviceName, caller, null);
	msg = "Remote Object created";
	Debug.trace("Info", "ViperImpl", msg);

	//
	// Now insert into active user object list
	//

	ConnectionInfo ci = new ConnectionInfo(caller, serviceName);
	activeUserObjectList.addElement(ci);

	return stub;
    }

    protected VCallerImpl getServiceRole() {
	return serviceRole;
    }

    public Tool getToolByName(String toolName) throws VException {
 	return null;
    }

    /**
     * Get tool information by tool name
     */
    public ToolInfo getToolInfo(String toolName) throws VException{
	return rep.getToolInfo(toolName);
    }

    /**
     * Get a tool information by the tool name
     * @param toolName Viper Service Name
     * @return Viper.ToolInfo bean for the service
     */
    public ToolInfo getToolInfo(String toolName, SecurityToken token)
	throws RemoteException, VException {
	checkToken(token, new Object[]{toolName});

	VCallerImpl caller = getCallerId(token);
	String userName = caller.getName();
	
	if (rep == null)
	    throw new RepositoryException("Repository is not avaiable");

	// check availability of the tool for this user
	if (!isListable(false, toolName, userName))
	    throw new AuthorizationException("List tool "+toolName+" denied.");

	return rep.getToolInfo(toolName);
    }

    /**
     * Get all tool information from tool info list in repository
     * @return Vector contain all tools information
     */
    public Vector getToolInfoList(SecurityToken token)
	throws RemoteException, VException {

	checkToken(token, null);

	VCallerImpl caller = getCallerId(token);
	String userName = caller.getName();
	
	if (rep == null)
	    throw new RepositoryException("Repository is not avaiable");

	Vector all = rep.getToolInfoList();
	Vector slist = new Vector();
	
	for (int i = 0 ; i < all.size(); i++) {
	    ToolInfo tool = (ToolInfo) all.elementAt(i);
	    if (!isListable(false, tool.getClassName(), userName))
		continue;
	    else
		slist.addElement(tool);
	} 

	return slist;
    }

    /**
     * Get the tool jar file URL under the server codebase
     */
    public URL getToolURL(String name, SecurityToken token)
	throws RemoteException, VException {

	checkToken(token, new Object[]{name});

	String jarName = ""; 

	// create client codebase url
	String codebase = System.getProperty("java.rmi.server.codebase");
	if (codebase == null)
	    return null;
	StringTokenizer st = new StringTokenizer(codebase);
	if (st.countTokens() > 0)
	    codebase = st.nextToken();

	// return the codebase itself if name is "java.rmi.server.codebase",
	// otherwise the tool jar file under the codebase
	if (name.equals("java.rmi.server.codebase"))
	    ; // keep empty jarName
 	else {
	    if (rep == null)
		throw new RepositoryException("Repository is not avaiable");
	    
	    jarName = rep.getToolJarName(name);
	   
	    if (jarName == null)
		return null;
	    
	}

	try {
	    return new URL(codebase+jarName);
	} catch (MalformedURLException E) {
	    throw new RepositoryException("Viper internal codebase URL "+
					  "format error:"+E.getMessage());
	}
    }

    public TrustedAgent getTrustedAgent(String name, SecurityToken token) 
	throws RemoteException, VException {
	checkToken(token, new Object[]{name});

	VCallerImpl caller = getCallerId(token);

	if ( tapManager == null) {
	    tapManager = new TAPManager();
	}

	return tapManager.getTrustedAgent(name, caller);
    }

    /**
     * Viper initiation
     */
    private void init() {
	msg = "In ViperImpl init";
	Debug.trace("Info", "ViperImpl", msg);

	try {

	    // turn on service infrastructure and authentication service
	    AuthenticationService.init(null);


	    
	    // set serviceRole
	    String ownerName = AuthenticationLibrary.getProcessOwnerName();

	    if (ownerName == null) {

		serviceRole = null;

	    } else {

		serviceRole = new VCallerImpl(ownerName,
					      "Viper Service",
					      "localhost",
					      "localhost", 
					      null);// no security token for services
		
		// Set uid and gid
		int uid = Integer.parseInt(AuthenticationLibrary.getUid(ownerName));
		int gid = Integer.parseInt(AuthenticationLibrary.getGid(ownerName));
		
		serviceRole.setUid(uid);
		serviceRole.setGid(gid);
		
		// Set shell and homedir
		serviceRole.setShell(AuthenticationLibrary.getShell(ownerName));
		serviceRole.setHome(AuthenticationLibrary.getHomedir(ownerName));
		
	    }


	    // Build service manager
	    sacManager = new ServiceACManager(this);

	    buildServices();
	} catch (Exception e) {
	    System.err.println(e.getMessage());
	    System.exit(1);
	}
    }

    /**
     * isListable method returns boolean value to specify the service can be
     * fetched by the user. Every service or tool is currently listable;
     * only the local jar path is validated.
     */
    private boolean isListable(boolean isService, String serviceName,
			       String user) {
	String jarName = VRegistry.toJarName(isService, serviceName);
	File inf = new File(VRegistry.toFullJarPath(jarName));

	try {
	    inf.toURL();
	} catch(MalformedURLException e) {
	    System.err.println("Viper Registry internal error: returned jar local path invalid.");
	    return true;
	}
	
	return true;
    }

    /**
     * Quit the viper service daemon
     */
    public void stopServer(SecurityToken token) throws RemoteException, VException {
	checkToken(token, null);

	// only a primary administrator may stop the viper server
	checkPermission(getCallerId(token), new VPermission(RBACDataStore.PRIMARY_RIGHT));
	doStopServer(0);
    }
}
