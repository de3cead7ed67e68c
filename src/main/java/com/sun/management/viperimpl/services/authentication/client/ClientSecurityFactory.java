package com.sun.management.viperimpl.services.authentication.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

import java.util.Properties;

/**
 * Client side of an authentication flavor: AuthenticationClient loads the factory named
 * "<flavor name>ClientSecurityFactory" in this package, initializes it and asks it for a fresh
 * security context for each login.
 */
public interface ClientSecurityFactory {

    public AuthenticationFlavor getAuthFlavor() throws AuthenticationException;

    public ClientSecurityContext getClientSecurityContext() throws AuthenticationException;

    public void init(Properties props) throws AuthenticationException;
}
