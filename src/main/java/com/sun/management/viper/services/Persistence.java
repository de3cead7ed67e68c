package com.sun.management.viper.services;

import com.sun.management.viper.Service;

import java.rmi.RemoteException;

public interface Persistence extends Service
{

    /**
     * This command stores data to a location based on an identifier.
     * The identifier could be generated or returned one from before.
     * A byte array will be used to keep the data interface consistent
     * across all implementations...all other layers will be responsible
     * for conversions.
     *
     * @param data Data to be saved
     * @param dataHandle Indetifier tag to use, null to generate unique one
     * @return Identifier string, or null if store operation fails
     */

    public byte[] store( byte[] data, String dataHandle ) throws RemoteException, PersistenceException;

    /**
     * This command deletes data based on an identifier.  If present,
     * the previous data will be returned
     * 
     * @param dataHandle Identifier tag to use
     * @return previous data based on identifier, or null.
     */

    public byte[] delete( String dataHandle ) throws RemoteException, PersistenceException;

    /**
     * This command returns data associated with an identifer.
     * If null is returned, the operation failed, or the identifier
     * was not in the persistence system.
     *
     * @param dataHandle identifier tag to use
     * @return load located, or null.
     */

    public byte[] restore( String dataHandle ) throws RemoteException, PersistenceException;
}
