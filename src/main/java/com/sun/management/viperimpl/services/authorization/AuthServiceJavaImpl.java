/*
 * Answers permission checks in pure Java by reading a user's authorization names from RBAC data
 * stores, one store per supported name-service scope. Building the stores first records the local
 * host and domain names in static fields, then reads the name-service switch order for the passwd
 * table and maps each supported source to a scope. A permission check looks the user up in a
 * per-instance table, or else reads the stores, and tests the requested permission with implies.
 * Command execution requests are always refused.
 */
package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.VException;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.VProfile;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.management.viperimpl.services.authorization.rbac.RBACDataStore;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableLibrary;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableSetup;
import com.sun.management.viperimpl.services.directorytable.common.AdminException;
import com.sun.management.viperimpl.util.Debug;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

public class AuthServiceJavaImpl implements Authorization {

  private static final String AUTH_SERVICE_NAME = "Authorization Service";
  private static final String NS_ORDER_TABLE_NAME = "passwd";
  /**
   * Set by getRBACDataStore before getAuthScopes runs, because the scopes it builds embed these
   * names; each is the empty string when its lookup fails.
   */
  private static String host_name = null;
  private static String domain_name = null;

  /**
   * One store per scope, in switch order; null when no scope is supported or the scope lookup
   * failed, which readUserPermissions treats as having no stores.
   */
  private RBACDataStore[] auth_stores = null;
  /**
   * Looked up by Principal in checkPermission, so a hit depends on the Principal's equals and
   * hashCode.
   */
  private Hashtable loadedUserPCs = new Hashtable();


  /**
   *  The default constructor.
   */
  public AuthServiceJavaImpl() {
      auth_stores = getRBACDataStore();
  }


/**
 *  @param  user the user subject requesting to execute command
 *  @param  command the command to be executed
 *  @return a set of delta exec attributes that have been verified.
 */
 public ExecAttributes checkCommandExec(Principal user, String command)
  throws RemoteException, AuthorizationException {

    // the exec attributes cannot be checked here, so the command is refused

    throw new AuthorizationException("UserNoLaunchPermission",
                                     new String [] {user.getName(), command});
 }

  /**
   * Check if a user has a particular permission.
   * @param    user the user subject requesting permission
   * @param    permission the permission to be checked
   * @exception    AuthorizationException    if permission check fails
   */
  public void checkPermission(Principal user, VPermission permission)
    throws RemoteException, AuthorizationException {

    // The null check must come before the table lookup, because Hashtable.get throws
    // NullPointerException on a null key.
    if ((user == null) || (permission == null)) {
        throw new AuthorizationException("Invalid user or permission parameter.");
    }

    PermissionCollection  pc = (PermissionCollection)
                                              this.loadedUserPCs.get(user);

    // On a miss the stores are read again on this call; readUserPermissions returns an empty
    // collection rather than null when nothing is found.
    if (pc == null) {
        pc = readUserPermissions(user);
    }

    // call the implies method of PermissionCollection.
    if (!pc.implies(permission)) {
       throw new AuthorizationException("User "+ user +" does not have "+permission);
    }
  }


  /**
   * Maps each source in the passwd switch order to a scope and keeps that order. For example, the
   * order files, nis, nisplus yields two scopes: a file scope on the host name and a nisplus scope
   * on the host and domain names.
   */
  private static AdminMgmtScope[]  getAuthScopes()
  throws VException{
        Vector order = null;
         try
        {
            order = (new DirectoryTableSetup()).getNameServiceSwitchOrder(NS_ORDER_TABLE_NAME);
        }
        catch (Exception e)
        {
            Debug.trace("Error", AUTH_SERVICE_NAME,
            	"Error getting authorization scopes: " +e.getMessage()
        );
            e.printStackTrace();
        }
        // A failed or empty lookup becomes an empty order, so the method then returns a
        // zero-length array, not null.
        if (order == null) {
            order = new Vector(0);
        }
        // Only a fixed set of name service scopes is supported
        // for RBAC authorizations.
        Vector v= new Vector();
        for (int i=0; i < order.size(); i++) {
           String p = (String) order.elementAt(i);
           // Both spellings map to the same file scope, whose two host fields are both the local
           // host name.
           if (p.equals("files") || p.equals("file")) {
             v.addElement(new AdminMgmtScope("file", "file", host_name, host_name));
           } else if (p.equals("nis")) {
             // Unsupported sources are reported on standard error and skipped, so they add no
             // scope.
             System.err.println("Scope "+p+" is not supported by current "+AUTH_SERVICE_NAME+"."); 
           } else if (p.equals("nisplus")) {
             v.addElement(new AdminMgmtScope("nisplus", "nisplus", host_name, domain_name));
           } else if (p.equals("ldap")) {
             System.err.println("Scope "+p+" is not supported by current "+AUTH_SERVICE_NAME+"."); 
           } else {
             System.err.println("Scope "+p+" is not supported by current "+AUTH_SERVICE_NAME+".");
           }
        }
        AdminMgmtScope retv[]=new AdminMgmtScope[v.size()];
        for (int i=0; i < retv.length; i ++) {
           retv[i] = (AdminMgmtScope) v.elementAt(i);
        }

        return retv;
  }
  
  /**
   * Returns the empty string instead of throwing when the domain cannot be read.
   */
  private static String getDomainName () {
     String str = "";
     try {
        str = DirectoryTableLibrary.getDomain();
     } catch (Exception ex) {
       str = "";
     }
     return str;
  }

  /**
   * Returns the empty string instead of throwing when the local host cannot be resolved.
   */
  private static String getLocalHostName () {
     String str = "";
     try {
        str = InetAddress.getLocalHost().getHostName();
     } catch (Exception ex) {
       str = "";
     }
     return str;
  }


  /**
   * Package-visible, so other classes in this package can build the same store list. Order
   * matters: host_name and domain_name are set before getAuthScopes reads them. Returns null, not
   * an empty array, when no scope is found or VException is thrown.
   */
  static RBACDataStore[] getRBACDataStore() {
      host_name = getLocalHostName();
      domain_name=getDomainName();

      try {
        AdminMgmtScope [] authScope = getAuthScopes();
        if (authScope != null && authScope.length > 0) {
            RBACDataStore [] v = new RBACDataStore[authScope.length];
            for (int i=0; i < authScope.length; i++) {
                v[i] = new RBACDataStore(authScope[i]);
                Debug.trace("Info", AUTH_SERVICE_NAME,
                             "Auth scope "+authScope[i]);
            }
            return v;
        }
      } catch (VException vex) {
          Debug.trace("Error", AUTH_SERVICE_NAME,
                                   "failed to set auth scopes:"+vex.getMessage());
           vex.printStackTrace();        
      }
      return null;
  }


  /**
   *  Get the Permission objects for a user principal.
   *  @param  user the user subject to be checked
   *  @return a PermissionCollection of the user subject
   */
  public PermissionCollection readUserPermissions(Principal user)
  throws RemoteException, AuthorizationException{

    String [] userAuth = null;
    // The loop guard accepts a null store array and then runs zero times.
    for (int i = 0; auth_stores != null && i < auth_stores.length; i ++) {
        try {
            userAuth = auth_stores[i].listUserAuth(user.getName());
        } catch (AdminException ae) {
            Debug.trace("Error", AUTH_SERVICE_NAME,
                             "failed to get auths, user="+user.getName()+
                             ", scope="+auth_stores[i].getScope());   
        }
        // A store that returns a non-null array ends the search even if that array is empty, so
        // later scopes are not consulted. A store that throws AdminException is logged and the
        // next store is tried.
        if (userAuth != null) break; // first scope with auths wins
    }
    
    // When no store answers, the result is an empty collection, so checkPermission fails with
    // AuthorizationException rather than a NullPointerException.
    if (userAuth==null) userAuth = new String[0];
    PermissionCollection rt = toPC(userAuth);

    Debug.trace("Info", AUTH_SERVICE_NAME,
    "user "+user+" has permissions "+rt);

    return rt;
  }

  /**
   *  Get the Permission objects for a user principal.
   *  only return a subset that implies
   *
   */
  public PermissionCollection readUserPermissions(Principal user, VPermission permission)
  throws RemoteException, AuthorizationException{
    return null;
  }

  //  Private methods to convert strings to permission collection
  private PermissionCollection toPC(String [] authNames) {
        return toPC(new String [][] {authNames});
  }

  /**
   * Works in two passes: the first sums the lengths of the non-null rows to size the array
   * exactly, and the second fills it in row order. For {{"a","b"}, null, {"c"}} the array has
   * length 3 and holds a, b, c.
   */
  private PermissionCollection toPC(String [][] groups) {
        int len = 0;
        if (groups!=null) {
        for (int i = 0; i < groups.length; i++) {
            if (groups[i]!=null) len+=groups[i].length;
        }
        }
        VPermission[] keyPermissions = new VPermission[len];

        int count = 0;
        if (groups!=null) {
        for (int i = 0; i < groups.length; i++) {
            if (groups[i]!=null) {
            for (int j = 0; j < groups[i].length; j++) {
                  keyPermissions[count++] = new VPermission(groups[i][j]);
            }
            }
        }
        }
        // The VProfile is the PermissionCollection whose implies method checkPermission calls.
        return new VProfile("Runtime Permission Set",
                                  keyPermissions, null, null);
  }


}
