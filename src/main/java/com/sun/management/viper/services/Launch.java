package com.sun.management.viper.services;

import com.sun.management.viper.Service;

import java.rmi.RemoteException;

/**
 * The launch service: runs a command or X application on the server for the calling user.
 */
public interface Launch extends Service {

    public void launch(LaunchInfo info)
	throws RemoteException, LaunchException, AuthorizationException;
}
