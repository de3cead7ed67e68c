/*
 * Combines one default JdmkAcl with a map of extra named InetAddressAcl instances and answers
 * every InetAddressAcl query from all of them together. The add and remove methods change the map.
 * Permission checks ask the default ACL first and then the custom ACLs, stopping at the first
 * grant, so the answer is the logical OR of all ACLs. The enumeration getters join the default
 * ACL's entries with each custom ACL's entries into one list. Community strings are masked as
 * [****] in the log output.
 */
package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.management.snmp.IPAcl.JdmkAcl;
import com.sun.management.snmp.InetAddressAcl;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Because the class itself implements InetAddressAcl, an instance can be passed to addInetAcl of
 * another instance and act as one of its custom ACLs.
 */
public class AclImpl implements InetAddressAcl, java.io.Serializable {
    
     /* A logger for this class. */
  private static Logger logger 
      = Logger.getLogger("com.sun.cacao.snmpv3adaptor.impl");
 
    /**
     * A non-empty defaultAclFile selects the file-based JdmkAcl constructor. Both null and ""
     * select the constructor that takes only the owner.
     */
    public AclImpl (String defaultAclOwner, 
              String defaultAclFile)
    {
      // Any failure here is logged and rethrown, so no instance is built with a null
      // mDefaultAcl.
      try {
	mCustomAcls = new HashMap();
          
	if (defaultAclFile != null &&  defaultAclFile.length() > 0) {
	    mDefaultAcl = new JdmkAcl(defaultAclOwner, defaultAclFile); 
	} else {  
	    mDefaultAcl = new JdmkAcl(defaultAclOwner); 
	}
      } catch (Exception e) {
	logger.severe("INTERNAL ERROR: Unable to instantiate AclImpl : " 
		  + e.toString());
	throw new IllegalStateException("Unable to instantiate AclImpl : " + e.toString(), e);
      }    
    }
        
 /**
  * Add a new community based ACL.
  */ 
   public void addInetAcl(String aclOwner, InetAddressAcl newAcl) 
              throws IllegalArgumentException {
    // Arguments are checked before the map is touched, so a rejected call leaves the registered
    // ACLs unchanged.
    if (aclOwner == null || aclOwner.length() <= 0 || newAcl == null) {
       throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters");
    }
    // A duplicate owner is refused rather than overwriting the existing entry, so replacing an ACL
    // needs removeInetAcl first.
    if (mCustomAcls.containsKey(aclOwner)) {
	throw new IllegalArgumentException("IP based  ACL named " + aclOwner + 
				       "already registered");
    } else { 
	logger.finest("Add an IP based ACL owned by :  " + aclOwner); 
	mCustomAcls.put(aclOwner,newAcl);
	logger.finest("There are " + mCustomAcls.size() + " entries in the Custom ACLs");
    }
   } 
 
 /**
  * Add a new file based ACL.
  */ 
   public void addInetAcl(String aclOwner, String aclFile) 
              throws IllegalArgumentException, UnknownHostException {
       try {
	   // The whole condition is negated: a null or empty owner or file name goes to the else
	   // branch, which throws the generic parameter error.
	   if (!(aclOwner == null || aclOwner.length() <= 0 || aclFile == null  || aclFile.length() <= 0)) {
	       File f = new File(aclFile);
	       // Readability is checked before JdmkAcl is built, so a missing or protected file gets
	       // its own message. A readable file that JdmkAcl cannot parse ends in the generic catch
	       // at the bottom instead.
	       if (!f.canRead()) {
		   throw  new IllegalArgumentException("ERROR: Cannot read file [" + aclFile + 
						       "] : check for existence and access right.");
	       }
	       
	       // The duplicate check runs after the file check, so an unreadable file is reported even
	       // when the owner name is already taken.
	       if (mCustomAcls.containsKey(aclOwner)) {
		   throw new IllegalArgumentException("IP based  ACL named [" + aclOwner + 
						  "] already registered");
	       } else { 
		   logger.finest("Add an IP based ACL owned by :  [" + aclOwner + "] based on file [" + aclFile + "]"); 
		   mCustomAcls.put(aclOwner, new JdmkAcl(aclOwner, aclFile));
	       }
	   } else {
	       throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters"); 
	   }
       } catch  (java.net.UnknownHostException uhe) {
	   // These two exception types are rethrown unchanged so the catch-all below does not wrap
	   // them; UnknownHostException stays visible to callers as declared.
	   throw uhe; 
       } catch (java.lang.IllegalArgumentException iae) {
	   throw iae; 
       } catch (Exception e) {
	   // Any other failure, mostly from building JdmkAcl, becomes an IllegalArgumentException. The
	   // original exception appears only as text in the message, not as its cause.
	   logger.severe("INTERNAL ERROR: Got unexpected exception" );
	   throw new IllegalArgumentException("ERROR: Cannot load IP ACL file [" + aclFile + "] : " + e.toString());
       }
   }
    
 /**
  * Remove a community based ACL.
  */ 
    public void removeInetAcl(String aclOwner) 
              throws IllegalArgumentException {
	
    	// The same argument check as the add methods, applied before the map is searched.
    	if (aclOwner == null || aclOwner.length() <= 0) {
	    throw new IllegalArgumentException("INTERNAL ERROR: invalid method parameters");
	}
	
	// Removing an owner that is not registered is not an error; it is only logged at fine level,
	// and the map is unchanged.
	if (mCustomAcls.containsKey(aclOwner)) {
	    logger.finest("Remove the " + aclOwner  + "IP based ACL."); 
	    mCustomAcls.remove(aclOwner);
	    logger.finest("There are " + mCustomAcls.size() + " entries in the Custom ACLs");
	} else { 
	    logger.fine("IP based ACL named [" + aclOwner  + "] not registered");
	}
	
	
    }
    
    
    /**
     * The default ACL is asked first, and the custom ACLs are asked only while no grant has been
     * found. Example: default false, first custom false, second custom true gives true, and any
     * later custom ACLs are not called.
     */
    public boolean checkCommunity(String community) {
        logger.finest("Check community string  [****]");
        boolean result = mDefaultAcl.checkCommunity(community);
        logger.finest("... against default ACL :  [" + result + "]");
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            // The !result guard ends the loop at the first grant, so the |= at the end of the body
            // only ever turns false into true.
            while (iter.hasNext() && (!result)) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                boolean pres = cAcl.checkCommunity(community);
                logger.finest("... against ACL [" + 
                    cAcl.getName() + "]  result is : [" + pres + "]");
                result |= pres;
            }
        }
        logger.finest("Check for community  [****]  is :  [" + result + "]");
        return result;
    }
    
    /**
     * Uses the same OR over all ACLs for write access by address and community.
     * inetAddress.toString() in the first log line runs before any ACL is asked, so a null address
     * throws NullPointerException at once.
     */
    public boolean checkWritePermission(InetAddress inetAddress, 
                                        String community) {
        logger.finest("Check  checkWritePermission for community [****] and  for address [" 
                      + inetAddress.toString() + "]");
        boolean result = mDefaultAcl.checkWritePermission(inetAddress, 
                                                          community);
        logger.finest("... against default ACL :  [" + result + "]");
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
              Iterator iter = cAcls.iterator();
              while (iter.hasNext() && (!result)) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                boolean pres = cAcl.checkWritePermission(inetAddress, 
                                                         community);
                logger.finest("... against ACL [" + cAcl.getName() 
                              + "] result is : [" + pres + "]");
                result |= pres;
              }
        }
        logger.finest("Check  checkWritePermission [" + result + "]");
        return result;
    }
    
    
    /**
     * Read access by address and community, combined the same way as checkWritePermission: default
     * first, then custom ACLs until one grants.
     */
    public boolean checkReadPermission(InetAddress inetAddress, 
                                       String community) {
        logger.finest("Check  checkReadPermission for community [****] and  for address [" 
              + inetAddress.toString() + "]");
        boolean result = mDefaultAcl.checkReadPermission(inetAddress, 
                                                         community);
        logger.finest("... against default ACL :  [" + result + "]");
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext() && (!result)) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                boolean pres = cAcl.checkReadPermission(inetAddress, 
                                                        community);
                logger.finest("... against ACL [" + 
                      cAcl.getName() + "] result is : [" + pres + "]");
                result |= pres;
            }
        }
        logger.finest("Check  checkReadPermission [" + 
                      result + "]");
        return result;
    }
    
    /**
     * Unlike the permission checks, every custom ACL is visited here, because the result is a
     * union, not a yes or no. A custom ACL that returns null adds nothing. Example: default yields
     * public and a custom ACL yields public and traps, so the result is public, public, traps;
     * duplicates are kept.
     */
    public Enumeration getTrapCommunities(InetAddress inetAddress) {
        Vector vResult = new Vector();
        Enumeration e = mDefaultAcl.getTrapCommunities(inetAddress);
        while (e.hasMoreElements()) {
            vResult.add(e.nextElement());
        }
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext()) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                Enumeration cAclEnum = cAcl.getTrapCommunities(inetAddress);
                if (cAclEnum != null) {
                    while (cAclEnum.hasMoreElements()) {
                        vResult.add(cAclEnum.nextElement());
                    }
                }
            }
        }
        // The returned Enumeration walks a new local Vector, so ACLs registered or removed later
        // do not change an enumeration that has already been returned.
        return  vResult.elements();
    }
    
    /**
     * Inform communities are merged the same way as trap communities: default entries first, then
     * each custom ACL's entries, with nulls skipped and duplicates kept.
     */
    public Enumeration getInformCommunities(InetAddress inetAddress) {
        Vector vResult = new Vector();
        Enumeration e = mDefaultAcl.getInformCommunities(inetAddress);
        while (e.hasMoreElements()) {
            vResult.add(e.nextElement());
        }
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext()) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                Enumeration cAclEnum = cAcl.getInformCommunities(inetAddress);
                if (cAclEnum != null) {
                    while (cAclEnum.hasMoreElements()) {
                        vResult.add(cAclEnum.nextElement());
                    }
                }
            }
        }
        return  vResult.elements();
    }
    
    /**
     * Address-only write check; the ACLs are asked in the same order and it stops at the first
     * grant.
     */
    public boolean checkWritePermission(InetAddress inetAddress) {
        logger.finest("Check  checkWritePermission  for address [" 
                      + inetAddress.toString() + "]");
        boolean result = mDefaultAcl.checkWritePermission(inetAddress);
        logger.finest("... against default ACL : [" + result + "]");
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext() && (!result)) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                boolean pres = cAcl.checkWritePermission(inetAddress);
                logger.finest("... against ACL [" + cAcl.getName() 
                                + "] result is : [" + pres + "]");
                result |= pres;
            }
        }
        logger.finest("Check  checkWritePermission  [" + result + "]");
        return result;
    }
    
    
    /**
     * Address-only read check, combined with the same short-circuit OR as the other checks.
     */
    public boolean checkReadPermission(InetAddress inetAddress) {
        logger.finest("Check  checkReadPermission  for address [" 
                      + inetAddress.toString() + "]");
        boolean result = mDefaultAcl.checkReadPermission(inetAddress);
        logger.finest("... against default ACL :  [" + result + "]");
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();        
            while (iter.hasNext() && (!result)) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                boolean pres = cAcl.checkReadPermission(inetAddress);
                logger.finest("... against ACL [" + 
                              cAcl.getName() + "] result is : [" + pres + "]");
                result |= pres;
            }
        }
        logger.finest("Check  checkReadPermission [" + 
                      result + "]");
        return result;
    }
    
    /**
     * Trap destinations from all ACLs are concatenated without removing duplicates.
     */
    public Enumeration getTrapDestinations() {
        Vector vResult = new Vector();
        Enumeration e = mDefaultAcl.getTrapDestinations();
        while (e.hasMoreElements()) {
            vResult.add(e.nextElement());
        }
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext()) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                Enumeration cAclEnum = cAcl.getTrapDestinations();
                if (cAclEnum != null) {
                    while (cAclEnum.hasMoreElements()) {
                        vResult.add(cAclEnum.nextElement());
                    }
                }
            } 
        }
        return  vResult.elements();
    }
    
    /**
     * Class.toString gives "class " followed by the fully qualified class name, not an owner name.
     * Every instance therefore reports the same name.
     */
    public String getName() {
        return this.getClass().toString();
    }
    
    /**
     * Inform destinations are joined the same way as trap destinations: default first, then each
     * custom ACL that returns a non-null enumeration.
     */
    public Enumeration getInformDestinations() {
        Vector vResult = new Vector();
        Enumeration e = mDefaultAcl.getInformDestinations();
        while (e.hasMoreElements()) {
            vResult.add(e.nextElement());
        }
        if (!(mCustomAcls.isEmpty())) {
            Collection cAcls = mCustomAcls.values();
            Iterator iter = cAcls.iterator();
            while (iter.hasNext()) {
                InetAddressAcl cAcl = (InetAddressAcl) iter.next();
                Enumeration cAclEnum = cAcl.getInformDestinations();
                if (cAclEnum != null) {
                    while (cAclEnum.hasMoreElements()) {
                        vResult.add(cAclEnum.nextElement());
                    }
                }
            } 
        }
        return  vResult.elements();
    }
    
    
    
   // -----------------------------------------------------------------
    // PRIVATE DATA MEMBERS
    // -----------------------------------------------------------------
    private JdmkAcl mDefaultAcl = null;
    /**
     * Keys are owner names and values are InetAddressAcl instances. HashMap iteration order is
     * unspecified, so the order in which custom ACLs are consulted and merged need not match the
     * order in which they were registered.
     */
    private HashMap mCustomAcls = new HashMap();
  
    // -----------------------------------------------------------------
    // SERIALIZATION
    // -----------------------------------------------------------------
    static final long serialVersionUID = -386824033212893469L;
    
}
