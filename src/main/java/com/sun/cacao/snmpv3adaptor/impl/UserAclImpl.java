package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.management.snmp.UserAcl;
import com.sun.management.snmp.uacl.JdmkUserAcl;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * This class is a JDMK UserAcl useful to create your own Acl managers.
 */

public class UserAclImpl implements com.sun.management.snmp.UserAcl {
    
    /* A logger for this class. */
    private static Logger logger 
        = Logger.getLogger("com.sun.cacao.snmpv3adaptor.impl");  
    /**
     * Constructor with two parameters.
     * This constructor allows to specify the file used to create the
     * default ACL of this manager, in the format read by JdmkUserAcl.
     */
    public UserAclImpl (String name, String file) {
	// As in AclImpl, a failure is logged and rethrown, so no instance is built with a null
	// mDefaultUserAcl.
	try {
	    mCustomUserAcls = new HashMap();
	    // The file name goes to JdmkUserAcl unchanged. Unlike AclImpl, there is no fallback for a
	    // null or empty name.
	    mDefaultUserAcl = new JdmkUserAcl(name, file); 
	} catch (Exception e) {
	    logger.severe("INTERNAL ERROR: Unable to instantiate UserAclImpl : " 
		      + e.toString());
	    throw new IllegalStateException("Unable to instantiate UserAclImpl : " + e.toString(), e);
	}    
    }
    
   /**
    * Add a new user based ACL.
    */ 
    public void addUserAcl(String name, UserAcl newAcl) 
	throws IllegalArgumentException {
	
	// An empty name is rejected because the name is the key used later by removeUserAcl.
	if (name == null || name.length() <= 0 || newAcl == null) {
	     throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters");
	 }
	
	// A duplicate name is refused, and the ACL already registered under it is kept.
	if (mCustomUserAcls.containsKey(name)) {
	    throw new IllegalArgumentException("User ACL named [" + name + 
					       "] already registered");
	} else { 
	    logger.finest("Add an user based ACL owned by :  ["  + name + "]"); 	
	    mCustomUserAcls.put(name,newAcl);
	}
	
    } 	

    /**
    * Add a new user based ACL.
    */ 
    public void addUserAcl(String name, String aclFile) 
	throws IllegalArgumentException {

	try {
	    
	    if (name == null || name.length() <= 0 || aclFile == null || aclFile.length() <= 0) {
		throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters");
	    }      

	    File f = new File(aclFile);
	    // Readability is checked before the duplicate-name test, so an unreadable file is reported
	    // first.
	    if (!f.canRead()) {
		throw  new IllegalArgumentException("ERROR: Cannot read file [" + aclFile + 
						    "] : please check for existence and access right.");
	    }
	    
	    if (mCustomUserAcls.containsKey(name)) {
		throw new IllegalArgumentException("User ACL named " + name + 
						   "already registered");
	    } else { 
		logger.finest("Add an user based ACL owned by :  " 
			     + name + " based on file " + aclFile); 	
		mCustomUserAcls.put(name, new JdmkUserAcl(name, aclFile));
	    }      
	 } catch (IllegalArgumentException iae) {
	    throw iae; 
	 } catch (Exception e) {
	    logger.severe("INTERNAL ERROR: Got unexpected exception " + e.toString());
	    throw new IllegalArgumentException("ERROR: Cannot load user ACL file [" + aclFile +
					       "] : " + e.toString());
	    
	}
    }
    /**
    * Remove a user based ACL.
    */ 
    public void removeUserAcl(String name) 
	throws IllegalArgumentException {
	
	if (name == null || name.length() <= 0) {
	     throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters");
	}
	
	// An unknown name is not an error, only a fine-level log entry.
	if (mCustomUserAcls.containsKey(name)) {
	    logger.finest("Remove an user based ACL named :  "  + name); 	
	    mCustomUserAcls.remove(name);
	} else { 
	    logger.fine("User based ACL named [" + name + "] not registered");
	}
	
    } 	
    
    /**
     * Returns the class name of this Acl.
     */
    public String getName() {
	return this.getClass().toString();
    }
    
    /**
     * Check the user's write permission.
     * Returns true if the user is granted with a write access.
     * Returns false if not, and if the user is not trusted.
     *
     * @param user Returned by the user.
     */
    public boolean checkWritePermission(String user)  {
	// Unlike community strings in AclImpl, user names are logged unmasked.
	logger.finest("checkWritePermission for user [" + user + "]");
	boolean result = mDefaultUserAcl.checkWritePermission(user); 
	logger.finest("... check against default ACL :  [" + result + "]"); 
	if (!(mCustomUserAcls.isEmpty())) {
	    Collection cUAcls = mCustomUserAcls.values();
    	    Iterator iter = cUAcls.iterator();
    	    // Granting stops at the first ACL that allows access. The order among custom ACLs
    	    // follows HashMap iteration and is unspecified.
    	    while (iter.hasNext() && (!result)) {
    		UserAcl cUAcl = (UserAcl) iter.next();
    		boolean pres = cUAcl.checkWritePermission(user);
		logger.finest("... against ACL [" + cUAcl.getName() + "]  result is : [" + pres + "]");
		result |= pres;
	    }
	}
	logger.finest("checkWritePermission for user  [" + user + "]  is  :  [" + result + "]");
	return result;
    }
    
    /**
     * Check the user's read permission.
     * Returns true if the user is granted with a read access.
     * Returns false if not, and if the user is not trusted.
     *
     * @param user Returned by the user.
     */
    public boolean checkReadPermission(String user)  {
	logger.finest("checkReadPermission for user [" + user + "]");
	boolean result = mDefaultUserAcl.checkReadPermission(user); 
	logger.finest("... check against default ACL :  [" + result + "]"); 
	if (!(mCustomUserAcls.isEmpty())) {
	    Collection cUAcls = mCustomUserAcls.values();
    	    Iterator iter = cUAcls.iterator();
    	    while (iter.hasNext() && (!result)) {
		UserAcl cUAcl = (UserAcl) iter.next();
		boolean pres = cUAcl.checkReadPermission(user);
		logger.finest("... against ACL [" + cUAcl.getName() 
			     + "]  result is : [" + pres + "]");
		result |= pres;
	    }
	}
	logger.finest("checkReadPermission for user  [" + user + "]  is  :  [" + result + "]");
	return result;
    }

    /**
     * Check for the context name.
     */
    public boolean checkContextName(String ctxStr)  {
	logger.finest("checkContextName for context [" + ctxStr + "]");
	// A context name is accepted if the default or any custom ACL accepts it.
	boolean result = mDefaultUserAcl.checkContextName(ctxStr); 
	logger.finest("... check against default ACL :  [" + result + "]"); 
	if (!(mCustomUserAcls.isEmpty())) {
	    Collection cUAcls = mCustomUserAcls.values();
    	    Iterator iter = cUAcls.iterator();
    	    while (iter.hasNext() && (!result)) {
		UserAcl cUAcl = (UserAcl) iter.next();
		boolean pres = cUAcl.checkContextName(ctxStr);
		logger.finest("... against ACL [" + cUAcl.getName() + "]  result is : [" + pres + "]");
		result |= pres;
	    }
	}
	logger.finest("checkContextName for context  [" + ctxStr + "]  is  :  [" + result + "]");
	return result;
    }
    
    /**
     * Check the user's write permission according to the context name and 
     * the securityLevel<br>
     * Returns true if the user is granted with a write access.
     * Returns false if not, and if the user is not trusted.
     *
     * @param user Returned by the user.
     * @param ctxStr Returned by the user.
     * @param securityLevel the security Level requested by the user.
     *
     */
    public boolean checkWritePermission(String user, String ctxStr, int securityLevel)  {
	boolean result; 
	logger.finest("checkWritePermission for user [" + user + "] in context  [" + ctxStr + "]  with security level  :  [" +securityLevel + "]");
	result = mDefaultUserAcl.checkWritePermission(user,ctxStr,securityLevel); 
	logger.finest("... check against default ACL :  [" + result + "]"); 
	if (!(mCustomUserAcls.isEmpty())) {
	    Collection cUAcls = mCustomUserAcls.values();
	    Iterator iter = cUAcls.iterator();
	    // The security level goes unchanged to every ACL. Each ACL decides on its own, and one
	    // grant is enough.
	    while (iter.hasNext() && (!result)) {
		UserAcl cUAcl = (UserAcl) iter.next();
		boolean pres = cUAcl.checkWritePermission(user,ctxStr,securityLevel);
		logger.finest("... against ACL [" + cUAcl.getName() + "]  result is : [" + pres + "]");
		result |= pres;
	    }
	}
	logger.finest("checkWritePermission is :   [" + result  + "]");
	return result;
    }
    
    /**
     * Check the user's read permission according to the context name and 
     * the securityLevel<br>
     * Returns true if the user is granted with a read access.
     * Returns false if not, and if the user is not trusted.
     *
     * @param user Returned by the user.
     * @param ctxStr Returned by the user.
     * @param securityLevel the security Level requested by the user.
     *
     */
    public boolean checkReadPermission(String user, String ctxStr, int securityLevel)  {
	boolean result; 
	logger.finest("checkReadPermission for user [" + user + "] in context  [" + ctxStr + "]  with security level  :  [" +securityLevel + "]");
	result = mDefaultUserAcl.checkReadPermission(user,ctxStr,securityLevel); 
	logger.finest("... check against default ACL :  [" + result + "]"); 
	if (!(mCustomUserAcls.isEmpty())) {
	    Collection cUAcls = mCustomUserAcls.values();
    	    Iterator iter = cUAcls.iterator();
    	    // Same rule as the write check: the first ACL that grants read access ends the loop.
    	    while (iter.hasNext() && (!result)) {
		UserAcl cUAcl = (UserAcl) iter.next();
		boolean pres = cUAcl.checkReadPermission(user,ctxStr,securityLevel);
		logger.finest("... against ACL [" + cUAcl.getName() + "]  result is : [" + pres + "]");
		result |= pres;
	    }
	}
	logger.finest("checkReadPermission is :   [" + result  + "]");
	return result;
    }

     
    // -----------------------------------------------------------------
    // PRIVATE DATA MEMBERS
    // -----------------------------------------------------------------
    private JdmkUserAcl mDefaultUserAcl = null;
    /**
     * The constructor assigns a fresh map over this initializer.
     */
    private HashMap mCustomUserAcls = new HashMap(); 
 
}
