package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VProfile;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;
import com.sun.management.viperimpl.util.Debug;

import java.rmi.RemoteException;
import java.security.BasicPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.Enumeration;

//using native interface for RBAC

public class AuthServiceNativeImpl implements Authorization {

  private static final String AUTH_SERVICE_NAME = "Authorization Service";
  /**
   *   The constructor.
   */
  public AuthServiceNativeImpl() {
  }


  public ExecAttributes checkCommandExec(Principal user, String command)
    throws RemoteException, AuthorizationException {
      if (user==null || command==null) {
          String [] paras = new String []{(user==null)?"null":user.getName(),
                                         command};
          throw new AuthorizationException("UserNoLaunchPermission", paras);
      }
      
      int attrs[] = new int [8];
      int succ = (libAuthNSL.checkCommandExec(user.getName(), command,
                                               attrs) ? 0:-1);
      if (succ != 0) {
          String [] paras = new String []{user.getName(),
                                         command};

          throw new AuthorizationException("UserNoLaunchPermission", paras);
      }
      return new ExecAttributes(attrs[0], attrs[1], attrs[2], attrs[3]); //return delta exec attributes
  }
  /**
   * Check if a user has a particular permission.
   * @param    user the user subject requesting permission
   * @param    permission that is to be checked
   * @exception    AuthorizationException    if permission check fails
   */
  public void checkPermission(Principal user, VPermission permission)
    throws RemoteException, AuthorizationException {
    if (user==null || permission==null) {
        String [] paras = new String []{"null"};
        throw new AuthorizationException("InvalidParameter", paras);
    }

    boolean succ = libAuthNSL.checkAuthName(user.getName(), ((Permission)permission).getName());
    if (! succ) {
        String [] paras = new String []{
                                         user.getName(),
                                         ((Permission)permission).getName()};
        throw new AuthorizationException("UserNoPermission", paras);
    }
  }
  /**
   *  Get the Permission objects for a user principal.
   *  @param  user the user subject to be checked
   *
   *  @return a PermissionCollection of the user subject
   */
  public PermissionCollection readUserPermissions(Principal user)
  throws RemoteException, AuthorizationException{

    String [] userAuth = null;
    if (user!=null && user.getName()!=null) {
         userAuth = libAuthNSL.getUserAuths(user.getName());
    }

    if (userAuth==null) userAuth = new String[0];
    PermissionCollection rt = toPC(userAuth);
    rt.setReadOnly();

    Debug.trace("Info", AUTH_SERVICE_NAME,
    "user "+user+" has permissions "+rt);

    return rt;
  }
  /**
   *  Get the Permission objects for a user principal.
   *  only return a subset that implies
   *  @param  user the user whose permissions are to be checked
   *  @param  permission that is used to check 
   *  @return a PermissionCollection of the user subject
   */
  public PermissionCollection readUserPermissions(Principal user, VPermission permission)
  throws RemoteException, AuthorizationException{
      if (user==null || permission == null) {
          return toPC(new VPermission[0]);
      }

      PermissionCollection all = readUserPermissions(user);
      PermissionCollection rt = toPC(new VPermission[0]);
      Enumeration enumeration = all.elements();
      while(enumeration.hasMoreElements()) {
         Permission pp = (Permission) enumeration.nextElement();
         if (((BasicPermission)permission).implies(pp)) {
            rt.add(pp);
         }
      }
      if (all.implies(permission)) rt.add(permission);
      return rt;
  }

  //  Private methods to convert strings to permission collection
  private PermissionCollection toPC(VPermission [] keyPermissions) {
        return new VProfile("Runtime Permission Set",
                                  keyPermissions, null, null);
  }
  private PermissionCollection toPC(String [] authNames) {
        return toPC(new String [][] {authNames});
  }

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
        return toPC(keyPermissions);
  }

}
