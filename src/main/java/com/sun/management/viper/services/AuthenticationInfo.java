package com.sun.management.viper.services;

import java.io.Serializable;

/**
 * This interface specifies the interface necessary for creating an 
 * Authentication Info.  All Authentication Info classes must implement this 
 * interface.
 *
 *
 */
public interface AuthenticationInfo extends Serializable
{
    /**
     * Gets the Hostname
     * @return String
     */
    public String  getHostName();

    /**
     * Gets the Authentication Name
     * @return String
     */
    public String  getName();

    /**
     * Gets the Authentication Credential
     * @return String
     */
    public String  getCredential();

    /**
     * Gets the Port
     * @return int
     */
    public int     getPort();

    /**
     * Determines if the AuthenticationInfo is primary or not
     * @return boolean True or False
     */
    public boolean isPrimary();
}
