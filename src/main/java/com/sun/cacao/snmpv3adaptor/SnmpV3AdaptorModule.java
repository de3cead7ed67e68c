package com.sun.cacao.snmpv3adaptor;

import com.sun.cacao.DeploymentDescriptor;
import com.sun.cacao.Module;
import com.sun.cacao.ObjectNameFactory;
import com.sun.cacao.common.utils.impl.ContainerUtils;
import com.sun.cacao.container.Container;
import com.sun.cacao.container.impl.ContainerPrivate;
import com.sun.cacao.container.impl.PropertiesManager;
import com.sun.cacao.snmpv3adaptor.impl.AclImpl;
import com.sun.cacao.snmpv3adaptor.impl.UserAclImpl;
import com.sun.cacao.snmpv3adaptor.impl.UsmBaseManagerImpl;
import com.sun.jdmk.ThreadContext;
import com.sun.management.comm.SnmpAdaptorServer;
import com.sun.management.comm.SnmpAdaptorServerMBean;
import com.sun.management.comm.SnmpV3AdaptorServer;
import com.sun.management.snmp.InetAddressAcl;
import com.sun.management.snmp.SnmpEngineParameters;
import com.sun.management.snmp.UserAcl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

/**
 * SNMPv3 adaptor module. A SNMPv3 adaptor is started, on port 11161 as default.
 */
public class SnmpV3AdaptorModule extends Module {

    /**
     * Same logger name as both adaptor classes, so all adaptor messages share one logger.
     */
    private static Logger logger = Logger.getLogger("com.sun.cacao.snmpv3adaptor");

    // Deployment descriptor parameter names:
    private static final String SNMP_ACL_FILE = "jdmk.acl.file";
    private static final String SNMP_UACL_FILE = "jdmk.uacl.file";
    private static final String SNMP_SECURITY_FILE = "jdmk.security.file";

    /**
     * The JDMK SNMP agent.
     */
    private static SnmpAdaptorServer snmpAdaptorServer = null;
    /**
     * Set in start() just before registration, and cleared in stop(). stop() uses it to decide
     * whether anything has to be stopped.
     */
    private ObjectName adaptorObjectName;

    /**
     * The [IP,port] based ACL for the agent.
     */
    private static AclImpl inetBasedACL = null;

    /**
     * The user-based ACL for the agent
     **/
    private static UserAclImpl userBasedACL = null;

    /**
     * The USM Manager, for managing entries in the "usmUserEntry" table of the 
     * SnmpUsmMIB.
     **/
    private static UsmBaseManagerImpl usmMgr = null;

    /**
     * constructs a SnmpV3Adaptor module instance from the given deployment
     * descriptor.
     *
     * @param deploymentDescriptor the deployment descriptor of the module
     */
    public SnmpV3AdaptorModule(DeploymentDescriptor deploymentDescriptor) {
        super(deploymentDescriptor);
    }
    
    /**
     * returns the SNMP Adaptor Server.
     *
     * @return a reference on the SNMP Adaptor Server.
     */
    public static synchronized SnmpAdaptorServer getSnmpAdaptorServer() {
	return snmpAdaptorServer;
    }
    
    /**
     * return the (Map) object stored under the key parameter in the SNMP user data
     * of the current thread context.
     * This method is used in the SnmpUserDataFactory to create a new Map with the calling module name
     * as the key.
     *
     * @param key - the key to use in the Map contained in the thread context user data.
     * @return the corresponding Map.
     */
    public static Map getContextUserData(String key) {
	// Returns null when the thread context holds nothing under "SnmpUserData", or holds something
	// that is not a Map.
	Object userData = ThreadContext.get("SnmpUserData");
        return getContextUserData(key, userData);
    }
    
    /**
     * return the (Map) object contained in the other Object parameter by the key parameter.
     * This method is used in the SnmpUserDataFactory to create a new Map with the calling module name
     * as the key.
     *
     * @param key - the key to use in the Map contained in Object parameter.
     * @return the corresponding Map.
     */
    public static Map getContextUserData(String key, Object userData) {
        // Returns null on a null key, a null userData or a non-Map userData. If the value under
        // key is not a Map, the cast below throws ClassCastException.
        if (userData == null || key == null || !(userData instanceof Map))
            return null;
        Map ctxMap = (Map) (((Map)userData).get(key));
        // Creates the per-key map on first use and stores it, so later calls with the same key and
        // context get the same instance.
        if (ctxMap == null) {
            Map newMap = new HashMap();
            ((Map)userData).put(key, newMap);
            return newMap;
        }
        return ctxMap;
    }
    
    /**
     * returns the SNMP V3 Adaptor Server. Null if SNMPv3 is not enabled
     * (not an SNMP V3 Adaptor).
     *
     * @return a reference on the SNMP V3 Adaptor Server.
     */
    public static synchronized SnmpV3AdaptorServer getSnmpV3AdaptorServer() {
	// Null before start, after stop, and when initAdaptor fell back to SnmpV1V2Adaptor.
	if ((snmpAdaptorServer == null) || !(snmpAdaptorServer instanceof SnmpV3AdaptorServer))
	    return null;
	else
	    return (SnmpV3AdaptorServer) snmpAdaptorServer;
    }
    
    /**
     * This method shall be used to:
     *   -  add a new InetAcl to the system
     *
     * @param name the name of the IP based access rule for searching it in the
     * .acl configuration file.
     * @param inetAcl the InetAddressAcl object representing the rule.
     * @throws IllegalArgumentException when 'name' is already defined or 'inetAcl' is null.
     */
    public static void addInetAcl(String name, InetAddressAcl inetAcl) 
	throws IllegalArgumentException {
	
	// Until initAdaptor has created the ACL, this call is dropped and only a warning is logged. No
	// exception is thrown. The same rule applies to every ACL and USM wrapper below.
	if (inetBasedACL != null) {
	    inetBasedACL.addInetAcl(name, inetAcl);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }
    
    /**
     * This method shall be used to:
     *   -  add a new InetAcl to the system. The definition for 'name' must exist in the .acl file in order to
     * be able to store it in the .acl file. If this method is called twice with the same name '500', a new definition
     * is overwriting the previous one in the .acl file (of course, the new definition must exist in the .acl file). An
     *       IllegalArgumentException is thrown when this format is not supported by the .acl file (for instance, when 
     * 'name' is "ACL_500" instead of "IPRULE_500").
     *
     * @param name the name of the IP based ACL for searching it in the file 'file'.
     * @param file the access control list file.
     * @throws IllegalArgumentException when 'file' is null or does not support the format 'name'.
     */
    public static void addInetAcl(String name, String file)
	throws IllegalArgumentException, UnknownHostException {

	// Dropped with a warning until initAdaptor has run.
	if (inetBasedACL != null) {
	    inetBasedACL.addInetAcl(name, file);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }

    /**
     * This method shall be used to:
     *   -  remove a InetAcl from the system. When this method is called twice with the same name '500', no definition for
     * '500' exists for the second call and nothing is removed (the method does nothing, it does not throw an 
     * exception).
     * IllegalArgumentException is thrown when the format for 'name' is not supported (for instance, when 'name' is 
     * "ACL_500" instead of "IPRULE_500").
     *
     * @param name the name of the IP based ACL to remove.
     * @throws IllegalArgumentException when the format for 'name' is not supported.
     */
    public static void removeInetAcl(String name) 
	throws IllegalArgumentException {
	
	if (inetBasedACL != null) {
	    inetBasedACL.removeInetAcl(name);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }

    /**
     * This method shall be used to
     *   -  add a new user based Acl to the system.
     *
     * @param name the name of the user based access rule for searching it in the file defined previously 
     * when instantiating the adaptor.
     * @param uAcl the user based access rule.
     * @throws IllegalArgumentException when 'name' is already defined or 'uAcl' is null.
     */
    public static void addUserAcl(String name, UserAcl uAcl)
	throws IllegalArgumentException {

	// Dropped with a warning until initAdaptor has created the user ACL.
	if (userBasedACL != null) {
	    userBasedACL.addUserAcl(name, uAcl);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }

    /**
     * This method shall be used to:
     *   -  add a new user based Acl to the system.
     *
     * @param name the name of the user based access rule for searching it in the file defined previously 
     * when instantiating the adaptor.
     * @param file the user based access control list file.
     * @throws IllegalArgumentException when 'name' is already defined, 'file' does not exist or parse errors
     * in file prevent from creating new user-based rule.
     */
    public static void addUserAcl(String name, String file)
	throws IllegalArgumentException {

	if (userBasedACL != null) {
	    userBasedACL.addUserAcl(name, file);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }
    
    /**
     * This method shall be used to:
     *   -  remove a user based Acl from the system. When using this wrapper, the removal 
     * of the UserAcl is not notified to MBeans and the USM Manager. Use this wrapper only 
     * if you know exactly what you are doing !
     *
     * @param name the name of the user based access rule for searching it in the file defined previously 
     * when instantiating the adaptor.
     * @throws IllegalArgumentException when the name does not exist in the file defined previously.
     */
    public static void removeUserAcl(String name)
	throws IllegalArgumentException {
	
	if (userBasedACL != null) {
	    userBasedACL.removeUserAcl(name);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }

    /**
     * Adds a single USM user to the adaptor's List of known USM users.
     * Passwords will be converted to keys and added to the entry. Use this
     * method to create usmUser entries to support SNMPv3 command requests.
     * <p>
     * If there is an IOException for privacy, a Runtime Exception is thrown.
     * <p>
     * If the creation succeeds, a UsmUserEntryMBean is registered into the
     * server, so the new entry can be managed by SNMPv3 agents. If the loading
     * fails the exception is re-thrown nested into the runtime exception, and 
     * the adaptor's list of entries is the same as prior to the method
     * invocation.               
     *  
     * @param userName String indicating the name of the user. May be null.         
     * @param securityName String indicating the securityName of the user.
     *                     May be null.
     * @param authProtocol One of USM_AUTH_MD5, USM_AUTH_SHA or null if there is no
     *                  authorisation.
     * @param authPassword Authorisation password. May be null if there is
     *                    no authorisation.
     * @param privProtocol Takes the same values as authProtocol but indicates if
     *                  there is a privacy policy.
     * @param privKey Privacy password.
     * @param isVolatile boolean indicating if the usm entry should be made 
     *                   volatile upon creation. 
     *                 
     * @exception IllegalArgumentException Thrown if userName, authProtocol or
     *                                     privProtocol have invalid values.
     * @exception RuntimeException the list of users can not be loaded.
     */
    public static void addUsmUser(String userName, String securityName, String authProtocol, String authPassword,
				  String privProtocol, String privKey, boolean isVolatile)
	throws IllegalArgumentException {

	// usmMgr is only set once the SNMPv3 adaptor is fully set up. Until then the user is not
	// added.
	if (usmMgr != null) {
	    usmMgr.addUsmUser(userName, securityName, authProtocol, authPassword, privProtocol, privKey, isVolatile);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }
    
    /**
     * Remove an entry from the USM User Table. The isVolatile field of the
     * entry will not be checked before removal. Removing an entry will also
     * unregister the corresponding UsmUserEntryMBean from the adaptor's MBean
     * Server.
     *  
     * @param userName name of the user to be removed.
     * @exception IllegalArgumentException thrown if the username string is 
     *            null or if the string has an invalid format.
     */
    public static void removeUsmUser(String userName) 
	throws IllegalArgumentException {

	if (usmMgr != null) {
	    usmMgr.removeUsmUser(userName);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
    }
    
    /**
     * Can be used to remove several users simultaneously, by providing
     * an array of user names.
     * This is used to remove usmUser entries from the table, and the
     * corresponding MBeans.
     * <p>
     * If a problem occurs while removing an entry, if the error flag is set to
     * true, a runtime exception will be thrown. If the error flag is false any
     * unremoved entry is ignored.
     *
     * @param userNames Array of strings indicating the usmUser names.
     * @param errOnNotFound boolean indicating if an entry fails to be removed,
     *                      a runtime Exception should be thrown, or simply
     *                      ignore the entry.
     * @return an array of non-removed user names.
     */ 
    public static String[] removeUsmUsers(String userNames[], boolean errOnNotFound)
	throws IllegalArgumentException {

	// Returns null, not an empty array, when usmMgr is not set. Callers must check for null before
	// reading the result.
	String[] retVal = null;
	if (usmMgr != null) {
	    retVal = usmMgr.removeUsmUsers(userNames, errOnNotFound);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
	
	return retVal;
    }
    
    /**
     * Remove usmUser information contained in a file from the existing list
     * of usmUsers. This file contains lines with the form:
     *    "userName","securityName",authProto,authKey,privProto,privKey 
     * Where userName and securityName are Strings, authProto and privProto
     * integers and authKey and privKey should be the ascii representation
     * of a hexadecimal byte array.
     * <p>
     * If a problem occurs while removing an entry, if the error flag is set to
     * true, a runtime exception will be thrown. If the error flag is false any
     * unremoved entry is ignored.
     *
     * @param fileName String indicating the name of the file containing the
     *                       usmUser information.
     * @param errOnNotFound boolean indicating if an entry fails to be removed,
     *                      a runtime Exception should be thrown, or simply
     *                      ignore the entry.
     * @return an array of non-removed user names.
     */ 
    public static String[] removeUsmUsersFromFile(String fileName, boolean errOnNotFound)
	throws IllegalArgumentException {

	String[] retVal = null;
	if (usmMgr != null) {
	    retVal = usmMgr.removeUsmUsersFromFile(fileName, errOnNotFound);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
	
	return retVal;
    }
    
    /**
     * Checks if the input user name is found in the internal list of user
     * names.
     *
     * @param userName the user name to check.
     * @return true if the user name is known.
     * @exception IllegalArgumentException Thrown if the string userName is 
     * null or has an invalid format.
     */
    public static boolean isDefinedUsmUser(String userName)
	throws IllegalArgumentException {

	if (usmMgr != null) {
	    return usmMgr.isDefinedUsmUser(userName);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	    // This false cannot be told apart from "user unknown".
	    return false;
	}
    }
    
    /**
     * Get the string array containing the names of all defined usm users.
     *
     * @return An array of String indicating the names of all defined users. 
     */
    public static String[] getUsmUserNames() {
	// Null when usmMgr is not set.
	String[] result = null;
	if (usmMgr != null) {
	    result = usmMgr.getUsmUserNames();
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
	
	return result;
    }
    
    /**
     * Add one or several users into the List of USM users stored in the adaptor.
     * <p>
     * <B>The file format is:</B>
     *              "userName","securityName",authProto,authKey,privProto,privKey 
     *                or 
     *              "userName","securityName",authProto,"",privProto,""
     * <p>
     * where userName is a String
     *       securityName is a String
     *       authProto is an integer
     *       authKey is a hexadecimal string (possibly unspecified not null = "")
     *       privProto is an integer
     *       privKey is a hexadecimal string (possibly unspecified not null = "")
     * <p>
     * If an entry fails to be created, or one of the entries already exists and the
     * replace boolean is set to false, this method will simply skip the entry and 
     * continue with the following ones. When the method is returning, a set is 
     * returned, containing all lines in the file where failure occurred.
     * <p>
     * <B>Note</B><BR> A comment line is identified by the first caracter ['#' or '!'].
     *
     * @param fileName Name of the file from which to load the users.
     * @param replace if true, the info found for each user (password info)
     *                will be used to update the users existing in the MIB.
     * @return a String array indicating all lines in the file where errors occurred.
     *
     */
    public static String[] addUsmUserFromFile(String fileName, boolean replace)
	throws IllegalArgumentException {

	// Null when usmMgr is not set. An empty array instead comes from usmMgr.
	String[] result = null;
	if (usmMgr != null) {
	    result = usmMgr.addUsmUserFromFile(fileName, replace);
	}
	else {
	    logger.warning("SNMP adaptor not yet initialized.");
	}
	
	return result;
    }
    
    /**
     * Start the module. This placeholder starts the SNMPv3 Adaptor.
     *
     * @throws RuntimeException cannot start the module.
     */
    protected void start() throws RuntimeException {
        logger.finer("starting SNMPv3 Adaptor module...");
        try {
	    // initiate the SNMP agent
	    logger.finer("initializing the SNMPv3 adaptor...");
	    // initAdaptor assigns snmpAdaptorServer, so it must run before registration. It also
	    // starts the adaptor and sends the coldStart trap, so the adaptor is already running when
	    // registration is attempted.
	    initAdaptor();

	    // register all MBeans
	    adaptorObjectName = new ObjectNameFactory(getDomainName()).getObjectName(SnmpAdaptorServerMBean.class, null);
	    // register the adaptor
	    logger.finer("registering the SNMP adaptor...");
	    getMbs().registerMBean(snmpAdaptorServer, adaptorObjectName);
        } catch (java.lang.Exception e) {
            // Only the message of the cause is kept in the thrown exception. The full stack trace
            // appears only in this log entry.
            logger.log(Level.WARNING,
		       "Exception caught while starting the SNMP adaptor module", e);
            if (snmpAdaptorServer != null) {
                snmpAdaptorServer.stop();
                snmpAdaptorServer = null;
            }
            adaptorObjectName = null;
            usmMgr = null;
            // re-throw the RuntimeException for caller to see the error.
            throw new RuntimeException(e.getMessage());
        }
        logger.finer("SNMP Adaptor module started");
    }

    /**
     * Stop the module. This placeholder stops the started SNMP Adaptor
     * Server.
     *
     * @throws RuntimeException cannot stop the module.
     */
    protected void stop() throws RuntimeException {
        logger.finer("stopping the SNMP Adaptor module...");
        try {
            // A null name means start() never built it or stop() already ran. In that case stop
            // does nothing, so a second stop is harmless.
            if (adaptorObjectName != null) {
                // stop and unregister the adaptor
                logger.finer("stopping the adaptor...");
                // The adaptor is stopped before its MBean is unregistered. The fields are cleared
                // only if both steps succeed.
                snmpAdaptorServer.stop();
		
                logger.finer("unregistering the adaptor MBean...");
                getMbs().unregisterMBean(adaptorObjectName);
                // The getters then return null. The ACL, user ACL and USM manager fields are not
                // cleared here.
                snmpAdaptorServer = null;
                adaptorObjectName = null;
            }
        } catch (java.lang.Exception e) {
            logger.log(Level.WARNING,
		       "Exception caught while stopping the SNMP adaptor module", e);
            // re-throw the RuntimeException for caller to see the error.
            throw new RuntimeException(e.getMessage());
        }
        logger.finer("SNMP Adaptor module stopped");
    }
    
    /**
     * Initialize the SNMP adaptor
     */
    private void initAdaptor() throws Exception {
	// This variable will memorize a Configuration property value.
	String strParam = null;
	String strParamTemp = null;
	// Kept when the property is absent or not a valid integer.
	int port = 11161; // default port for the SNMPv3 adaptor
	// Kept when the trap port property is absent or not a valid integer.
	int trapPort = 11162; // default port for SNMPv3 traps

	Map params = getDeploymentDescriptor().getParameters();
        
        // Falls back to "/" when the install directory property is not set.
        final String pathPrefix = 
          ContainerPrivate.getProperty("cacao.install.etc.base.dir", "/");
        
        final String instName = 
	    ContainerPrivate.getProperty("cacao.instance.name");

	// Initializing an engine Parameters for creating the SnmpV3Adaptor, and
	// in order to link to the directory containing the "ACL" and the
	// "security" file.
	final SnmpEngineParameters engineParams = new SnmpEngineParameters();

	// Engine encryption is activated.
	engineParams.activateEncryption();

	// Set the non-null acl file bundle name, if defined locally/parameterised
	strParam = (String) params.get(SNMP_ACL_FILE);
	// Absent or empty parameters skip this block. The path is relocated under pathPrefix. If
	// relocation returns null, the configured name is used as given. The instance-name placeholder
	// is then replaced with instName. The UACL and security files follow the same steps.
	if ((strParam != null) && (strParam.length() > 0)) {
            strParamTemp = ContainerUtils.relocatePath(pathPrefix, strParam, 
	                                               PropertiesManager.relocationEtcPropFlag);
            if (strParamTemp != null) {
                // relocation succeeded
                strParam = strParamTemp;
            }
	    // else use the non relocated name which may cause this
	    //      module to fail later if no such file exists
            strParam =
	        ContainerUtils.stringReplaceAll(strParam, PropertiesManager.instanceNamePropFlag, instName);
	    logger.finer("using [" + strParam + "] as the SNMP ACL file");
        }
	// The parameter name is passed along with the path. strParam is still null or empty here when
	// the parameter is missing. The ACL must exist before either adaptor is built, because both
	// constructors take it.
	inetBasedACL = new AclImpl(SNMP_ACL_FILE, strParam);
        
	// Set the non-null uacl file bundle name, if defined locally/parameterised
	strParam = (String) params.get(SNMP_UACL_FILE);
	if ((strParam != null) && (strParam.length() > 0)) {
            strParamTemp = ContainerUtils.relocatePath(pathPrefix, strParam, 
	                                               PropertiesManager.relocationEtcPropFlag);
            if (strParamTemp != null) {
                // relocation succeeded
                strParam = strParamTemp;
            }
	    // else use the non relocated name which may cause this
	    //      module to fail later if no such file exists
            strParam =
	        ContainerUtils.stringReplaceAll(strParam, PropertiesManager.instanceNamePropFlag, instName);
	    logger.finer("using [" + strParam + "] as the SNMP UACL file");
        }
	// Built even without a configured file, like the IP ACL above.
	userBasedACL = new UserAclImpl(SNMP_UACL_FILE, strParam);
	// Must be set before the SnmpV3Adaptor is constructed, since the engine is created from
	// engineParams.
	engineParams.setUserAcl(userBasedACL);
        
	// Set the non-null security file bundle name, if defined locally/parameterised
	strParam = (String) params.get(SNMP_SECURITY_FILE);
	if ((strParam != null) && (strParam.length() > 0)) {
            strParamTemp = ContainerUtils.relocatePath(pathPrefix, strParam, 
	                                               PropertiesManager.relocationEtcPropFlag);
            if (strParamTemp != null) {
                // relocation succeeded
                strParam = strParamTemp;
            }
	    // else use the non relocated name which may cause this
	    //      module to fail later if no such file exists
            strParam =
	        ContainerUtils.stringReplaceAll(strParam, PropertiesManager.instanceNamePropFlag, instName);
	    logger.finer("using [" + strParam + "] as the SNMP security file");
	    // Unlike the two ACL files, the security file is only passed on when the parameter is
	    // configured.
	    engineParams.setSecurityFile(strParam);
        }

	// if the port of the adaptor is defined in the configuration file, use it
	strParam = ContainerPrivate.getProperty("com.sun.cacao.snmp.adaptor.port");
	if ((strParam != null) && (strParam.length() > 0)) {
	    logger.finer("using [" + strParam + "] from cacao.properties as listening port");
	    try {
 		// On a NumberFormatException the default 11161 stays in effect. Only the value is logged,
 		// and only at FINE.
 		port = Integer.parseInt(strParam);
	    } 
	    catch (NumberFormatException nfe) {
		if (logger.isLoggable(Level.FINE)) {
		    logger.fine("Invalid value associated with " + strParam);
		}
	    }
	}

	// Any Throwable in this block leads to the v1/v2c fallback. That covers a missing crypto
	// provider, engine construction and USM MIB registration. The fallback uses the same ACL, port
	// and bind address.
	try {
	    // load the SunJCE crypto provider
	    Security.addProvider(Security.getProvider("SunJCE"));

	    // A null engine factory is passed.
	    SnmpV3Adaptor server = new SnmpV3Adaptor(engineParams, null, inetBasedACL, port, InetAddress.getByName(Container.getNetworkBindAddress()));

	    // create an instance of the UsmBaseManagerImpl, in order to add/remove
	    // UsmUsers to/from the snmpUsmUserEntry table.
	    UsmBaseManagerImpl mgr = new UsmBaseManagerImpl(server);

	    // enable the V1/V2 SET PDU
	    server.enableSnmpV1V2SetRequest();

	    server.registerUsmMib();

	    // Assigned only after every v3 step has succeeded, so the field never holds a partly
	    // configured v3 adaptor.
	    snmpAdaptorServer = server;
	    usmMgr = mgr;
	}
	catch (Throwable err) {
	    logger.log(Level.FINE, "Unable to create SNMPv3 adaptor, switching to v2c", err);
	    usmMgr = null;
	    // Not guarded: an exception here, including UnknownHostException for the bind address,
	    // leaves initAdaptor and makes start() fail.
	    snmpAdaptorServer = new SnmpV1V2Adaptor(inetBasedACL, port, InetAddress.getByName(Container.getNetworkBindAddress()));
	}

	// Set the Trap client port and the Inform client port to another non standard trap port.
	// port 11162 is the default, but it can be configured in the property file.
	strParam = ContainerPrivate.getProperty("com.sun.cacao.snmp.adaptor.trap.port");
	if ((strParam != null) && (strParam.length() > 0)) {
	    logger.finer("using [" + strParam + "] from cacao.properties as port for trap");
	    try {
 		// On a NumberFormatException the default 11162 stays in effect.
 		trapPort = Integer.parseInt(strParam);
	    } 
	    catch (NumberFormatException nfe) {
		if (logger.isLoggable(Level.FINE)) {
		    logger.fine("Invalid value associated with " + strParam);
		}
	    }
	}
	// Traps and informs go out on the same port. setTrapPort takes an Integer, while setInformPort
	// takes an int.
	snmpAdaptorServer.setTrapPort(new Integer(trapPort));
	snmpAdaptorServer.setInformPort(trapPort);

        // starting the adaptor
        snmpAdaptorServer.start();
	// Warn all clients presents into ACL file
	logger.fine("Sending a coldStart SNMP trap to each destination defined in the ACL file...");
	// Sent only after start(), so it comes from a running adaptor. Generic trap 0 with specific
	// code 0 and no varbinds. An exception here also makes start() fail, even though the adaptor
	// is already running.
	snmpAdaptorServer.snmpV1Trap(0,						// Trap type (coldStart)
				     0,						// Specific code
				     null);					// Varbind list
    }
}
