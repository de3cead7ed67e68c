package com.sun.swup.client.engine.solaris;

import com.sun.swup.client.interfaces.AuthenticationInfo;
import com.sun.swup.client.interfaces.Authenticator;

import java.util.Vector;

/**
 * Solaris implementation of the Authenticator interface, which represents
 * an authentication service for logging into the update system.
 */
public class SolarisAuthenticator implements Authenticator {
    /**
     * Reset the authenticator's internal state.
     */
    public void reset(){
    }
    
    /**
     * Return the authentication information, given the user-specified 
     * authentication input.
     *
     * @param authInput an ordered collection of authentication information
     * @return always <code>null</code>
     */
    public AuthenticationInfo authenticate(Vector authInput){
    // Every call returns null, whatever the input, so callers never receive AuthenticationInfo
    // from this class.
    return null;
    }
}
