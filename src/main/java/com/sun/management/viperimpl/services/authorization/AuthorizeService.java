package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.VPermission;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.Authorization;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.ExecAttributes;

import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Principal;

/**
 *  AuthorizeService is the a VService facade by which the
 *  Authorization interface is exposed to the Viper Service
 *  API.
 */
public class AuthorizeService extends VService implements Authorization {

    private static final String DEST_OS_NAME="SunOS";
    private static final String DEST_OS_VERSION="5.8";

    private Authorization  authImpl = null;

    public AuthorizeService() {

        String userOSName = System.getProperty("os.name");
        if (userOSName.equalsIgnoreCase(DEST_OS_NAME)) {
            if (Runtime.Version.parse(System.getProperty("os.version")).compareTo(
                    Runtime.Version.parse(DEST_OS_VERSION)) < 0) {  //old ver for only pure Java
                this.authImpl = new AuthServiceJavaImpl();
            } else {  // v5.8 is supported by native
                this.authImpl = new AuthServiceNativeImpl();
            }
        } else {  // other systems: pure Java over the RBAC files
            this.authImpl = new AuthServiceJavaImpl();
        }
    }

    /**
     * Check if a user may execute a command.
     * @param    user the user subject requesting to execute the command
     * @param    command the command to be executed
     * @return   the delta exec attributes that have been verified
     */
    public ExecAttributes checkCommandExec(Principal user, String command)
        throws RemoteException, AuthorizationException {
        if (authImpl == null)
            throw new AuthorizationException("AuthorImplNotFound");

        return this.authImpl.checkCommandExec(user, command);
    }

    /**
     * Check if a user has a particular permission.
     * @param    user the user subject requesting permission
     * @param    permission the permission to be checked
     * @exception    AuthorizationException    if permission check fails
     */
    public void checkPermission(Principal user, VPermission permission)
        throws RemoteException, AuthorizationException {
        if (authImpl == null)
            throw new AuthorizationException("AuthorImplNotFound");

        this.authImpl.checkPermission(user, permission);
    }

    /**
     *  Get the Permission objects for a user principal.
     *  @param  user the user subject to be checked
     *
     *  @return a PermissionCollection of the user subject
     */
    public PermissionCollection readUserPermissions(Principal user)
        throws RemoteException, AuthorizationException {
        if (authImpl == null)
            throw new AuthorizationException("AuthorImplNotFound");

        return this.authImpl.readUserPermissions(user);

    }

    /**
     *  Get the Permission objects for a user principal.
     *  only return a subset that implies
     *  @param  user the user subject to be checked
     *  @param  permission the permission used to select the subset
     *  @return a PermissionCollection of the user subject
     */
    public PermissionCollection readUserPermissions(Principal user,
        VPermission permission) throws RemoteException, AuthorizationException {

        if (authImpl == null)
            throw new AuthorizationException("AuthorImplNotFound");

        return this.authImpl.readUserPermissions(user, permission);
    }

}
