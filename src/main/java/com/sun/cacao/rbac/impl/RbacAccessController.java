package com.sun.cacao.rbac.impl;

import com.sun.cacao.agent.auth.AccessControlActionEnum;
import com.sun.cacao.agent.auth.AccessControlDispatcher;
import com.sun.cacao.agent.auth.AccessController;

import java.security.Principal;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Grants or denies MBean access from a per-class "rbac" properties resource that maps an action,
 * or an action plus member, to the authorization string the principal must hold.
 */
public class RbacAccessController implements AccessController {
    private static Logger logger = Logger.getLogger(RbacModule.DOMAIN);
    private MBeanServer mbs;
    /**
     * This is the same singleton instance that RbacModule registers as the authorization MBean.
     */
    private RbacAuthorization rbacAuthorization = RbacAuthorization.getInstance();
    
    public RbacAccessController(MBeanServer mbs) {
        this.mbs = mbs;
    }
    
    /**
     * Check whether the given action is allowed for the principal.
     * <ul>
     * <li>
     * The "rbac" properties for the class are obtained from the
     * AccessControlDispatcher.  If they cannot be found, access is denied
     * and false is returned.
     * </li>
     * <li>
     * The member property name is {actionname}+"."+{membername}.  If there's
     * no such property or the member is null, the default property
     * {actionname} is used.  If neither is defined, false is returned.
     * </li>
     * <li>
     * The RbacAuthorization bean is asked with principal.getName() and the
     * property value.  If the authorization is held, true is returned,
     * otherwise a SecurityException is thrown.
     * </li>
     * </ul>
     */
    public boolean checkMBeanPermission(Principal principal, ClassLoader classloader, String classname, String member, ObjectName objectName, AccessControlActionEnum action) throws SecurityException {
        
        /*
         * Using the Access Control dispatcher, depending on the classloader
         * extract the classname property file.  If the file is missing, return
         * false, deny access
         */
        Properties properties = null;
        // Any failure to look up the properties denies access. It is logged only at FINER and
        // never propagates.
        try {
            properties = AccessControlDispatcher.getPropertiesForClass(classname, 
                "rbac", classloader, this.mbs);
        } catch (Exception e) {
            logger.log(Level.FINER, "rbac authorization failure - cannot find " +
                "properties for : " + classname + " for action " + action +
                " on " + objectName, e);
            return false;
        }
        
        /*
         * Cannot find the proper rbac property file for this class.  Cannot
         * do any operations on this class, on any of it's methods or attributes,
         * so disallow.
         */
        if (properties == null) {

            return false;
        }
        
        // This stays null until a member-specific or action-wide entry is found. Null at the end
        // means deny.
        String rbacAttrs = null;
        /*
         * Actionname is a general action which could apply to an MBean class's
         * attributes and operations.
         */
        String actionString = action.toString();
        
        /*
         * Construct a member property by appending an action name to the member
         * name, separated by a "."
         */
        String memberPropertyName = actionString + "." + member;
        
        /*
         * Extract the member property from the rbac property file.
         */
        if (member != null) {
            // The key is built even for a null member but is only read here, so no ".null" entry
            // is ever consulted. For an action string "x" and member "Size", the key is "x.Size".
            rbacAttrs = properties.getProperty(memberPropertyName);
        }
        
        /*
         * If the member property isn't specified check the default
         * action property, which then applies to all members of the MBean
         * for that action.
         */
        if (rbacAttrs == null) {
            // The action-wide entry covers every member that has no entry of its own, as well as
            // calls with a null member.
            rbacAttrs = properties.getProperty(actionString);
        }
        
        // With no entry for this action, the call returns false instead of throwing. An exception
        // is reserved for a configured rule that the principal fails.
        if (rbacAttrs == null) {
            return false;
        }
        
        // Only the principal's name is checked, so the principal must be non-null.
        if (rbacAuthorization.checkAuthorizations(principal.getName(), rbacAttrs, false)) {
            return true;
        }
        
        /*
         * User doesn't have permission, so throw Security Exception
         */

        throw new SecurityException("User does not have required RBAC " +
            "authorization '" + rbacAttrs + "' to " +
            "perform action '" + actionString + "'");         
    }
    
}
