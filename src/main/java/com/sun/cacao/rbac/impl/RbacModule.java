package com.sun.cacao.rbac.impl;

import com.sun.cacao.DeploymentDescriptor;
import com.sun.cacao.Module;
import com.sun.cacao.ObjectNameFactory;
import com.sun.cacao.agent.auth.AccessControlDispatcher;
import com.sun.cacao.container.impl.ContainerPrivate;
import com.sun.cacao.rbac.RbacAuthorizationMBean;

import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;
import javax.management.StandardMBean;

public class RbacModule extends Module {
    public static final String DOMAIN = "com.sun.cacao.rbac";
    
    private static Logger logger = Logger.getLogger(DOMAIN);
    private ObjectName objectName;
    private RbacAccessController accessController;
    /**
     * Static initializers run in textual order, so the class fields declared below are filled here
     * first. They must stay without initializers, or they would be reset after this array is
     * built.
     */
    private static Class[] principalTypes = new Class[] { 
        RbacModule.userPrincipalClass == null ? 
            (RbacModule.userPrincipalClass = classForName("com.sun.cacao.agent.auth.UserPrincipal")) : 
            RbacModule.userPrincipalClass,
        RbacModule.rolePrincipalClass == null ? 
            (RbacModule.rolePrincipalClass = classForName("com.sun.cacao.agent.auth.RolePrincipal")) : 
            RbacModule.rolePrincipalClass
    };
    
    static Class userPrincipalClass;
    static Class rolePrincipalClass;
    static Class rbacAuthorizationMBeanClass;
    

    /** Creates a new instance of RbacModule */
    public RbacModule(DeploymentDescriptor dd) {
        super(dd);
        try {
            /*
             * Load the native rbac runtime library.
             */
            String library = new StringBuffer().
                append(ContainerPrivate.getCacaoLibraryDir()).
                append("/libcacao_rbac.so").toString();
            // If the native library cannot be loaded, the error is logged and rethrown, so the
            // module cannot be constructed.
            Runtime.getRuntime().load(library);
        } catch (java.lang.UnsatisfiedLinkError ule) {
            logger.log(Level.WARNING, "Unable to load cacao rbac native runtime library" + ule);
            throw ule;
        }
    }

    protected void start() throws java.lang.RuntimeException {
        try {
            
            RbacAuthorizationMBean mbean = RbacAuthorization.getInstance();
            ObjectNameFactory onf = new ObjectNameFactory(getClass());
            this.objectName = onf.getObjectName(rbacAuthorizationMBeanClass 
                == null ? (rbacAuthorizationMBeanClass = 
                classForName("com.sun.cacao.rbac.RbacAuthorizationMBean")) : 
                rbacAuthorizationMBeanClass, null);
            // The singleton is exposed only through the RbacAuthorizationMBean interface.
            getMbs().registerMBean(new StandardMBean(mbean, 
                rbacAuthorizationMBeanClass == null ? 
                (rbacAuthorizationMBeanClass = 
                classForName("com.sun.cacao.rbac.RbacAuthorizationMBean")) : 
                rbacAuthorizationMBeanClass) {
            }, objectName);
            
            /*
             * Construct the RBAC access controller and register it with the
             * AccessControlDispatcher as the first choice of access control,
             * based on the principal type (class).  Since we support both
             * role and user principal based authorization, both of these
             * principals are registered with this access controller.
             */
            accessController = new RbacAccessController(getMbs());
            Map principalMap = AccessControlDispatcher.getPrincipalMap();
            
            /*
             * For each principal, get its linked list off of the principal
             * map and either add the access controller to that list or create
             * a new list if one doesn't exist.
             */
            for (int i = 0; i < RbacModule.principalTypes.length; i++) {
                // The map is shared through AccessControlDispatcher, so each get-then-update runs
                // under its lock to avoid racing another module on the same key.
                synchronized(principalMap) {
                    LinkedList l = (LinkedList)
                    principalMap.get(principalTypes[i]);
                    
                    if (l == null) {
                        l = new LinkedList();

                        // addFirst puts this controller ahead of any already registered for the
                        // type, so it is consulted first. Calling start twice without stop would
                        // add it twice.
                        l.addFirst(accessController);
                    
                        principalMap.put(principalTypes[i], l);
                    } else {
                    
                        l.addFirst(accessController);
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.WARNING, "caught exception", e);
            throw new RuntimeException(e.getMessage());
        }
    }
    
    protected void stop() throws java.lang.RuntimeException  {
        try {
            // A null name means the MBean was never registered, so stop still works after start
            // failed early.
            if (objectName != null) {
                getMbs().unregisterMBean(objectName);
            }

            objectName = null;
            
            /*
             * Now we have to remove the access controller from the 
             * AccessControlDispatcher
             */
            Map principalMap = AccessControlDispatcher.getPrincipalMap();
            
            /*
             * For each principal, get its linked list off of the principal
             * map and remove the access controller from that list.  If that 
             * list is then empty, remove it from the map.
             */
            for (int i = 0; i < RbacModule.principalTypes.length; i++) {
                synchronized(principalMap) {
                    LinkedList l = (LinkedList)
                    principalMap.get(principalTypes[i]);
                    
                    if (l != null) {
                        // This removes only the first equal entry. Dropping an emptied list keeps
                        // the map free of empty lists, matching how start creates one on demand.
                        l.remove(accessController);
                        
                        if (l.size() == 0) {
                            principalMap.remove(principalTypes[i]);
                        }
                    }
                }
            }
            
            // A later start always builds and registers a fresh controller.
            accessController = null;
            
        } catch (Exception e) {
            logger.log(Level.WARNING, "caught exception", e);
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error with the cause kept, so it can be
     * called from static initializers and expressions.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) 
                new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
