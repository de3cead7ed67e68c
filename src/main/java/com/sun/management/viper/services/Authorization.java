package com.sun.management.viper.services;

import com.sun.management.viper.Service;
import com.sun.management.viper.VPermission;

import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Principal;

/**
 * The authorization service: checks a user's permissions and the attributes a command runs with.
 */
public interface Authorization extends Service {

    /**
     * @return the uids and gids the command runs with; -1 where the user's own apply
     */
    public ExecAttributes checkCommandExec(Principal user, String command)
	throws RemoteException, AuthorizationException;

    public void checkPermission(Principal user, VPermission permission)
	throws RemoteException, AuthorizationException;

    public PermissionCollection readUserPermissions(Principal user)
	throws RemoteException, AuthorizationException;

    /**
     * @return the user's permissions that imply the given one
     */
    public PermissionCollection readUserPermissions(Principal user,
	VPermission permission) throws RemoteException, AuthorizationException;
}
