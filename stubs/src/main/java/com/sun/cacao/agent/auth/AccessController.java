/*
 * Stand-in for the module container's access control hook: a module's controller decides on an
 * MBean action for a principal (see AccessControlDispatcher).
 */
package com.sun.cacao.agent.auth;

import java.security.Principal;

import javax.management.ObjectName;

public interface AccessController {

    boolean checkMBeanPermission(Principal principal, ClassLoader classloader, String classname,
            String member, ObjectName objectName, AccessControlActionEnum action)
            throws SecurityException;
}
