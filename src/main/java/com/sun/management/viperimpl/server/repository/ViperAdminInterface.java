package com.sun.management.viperimpl.server.repository;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 *  <b>ViperAdminInterface</b> provides the RMI remote method callable interface 
 *  for the ViperAdmin Service that is part of the viper trusted server.
 *
 */

public interface ViperAdminInterface extends Remote
{
    /**
     *  Method to return a list of all libraries that have been registered
     *  with viper
     *  <br> RemoteException - If the request times out.
     */
    public Vector getLibraryList() throws RemoteException; 

    /**
     *  Method to return a list of all services that have been registered
     *  with viper
     *  <br> RemoteException - If the request times out.
     */
    public Vector getServiceList() throws RemoteException; 

    /**
     *  Method to return a list of all tools that have been registered
     *  with viper. The information for each tool is returned as a vector 
     *  inside a vector. There is a separate entry by configuration in the
     *  vector. The configuration information is captured as a vector as well.
     *  
     *  <br> RemoteException - If the request times out.
     */
    
    public Vector getToolList() throws RemoteException; 
    
/**
 * Method to register the specified jarfile or an entity which is inside a jar
 * file
 * @param jarName The name of the jar file to be registered
 * @return Return true if the entity has been registered successfully , else
 * return false
 * @exception RemoteException if the remote call fails
 */    
    public boolean registerEntity(String jarName) throws RemoteException; 

/**
 * Method to unregister the specified jarfile or an entity which is inside a
 * jar file
 * @param name The name of the jar file  to be unregistered
 * @return Return true if the entity has been unregistered successfully , else
 * return false
 * @exception RemoteException if the remote call fails
 */
    public boolean unRegisterEntity(String name) throws RemoteException;
}
