package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

import java.util.Properties;

/**
 * Server side of an authentication flavor: AuthenticationService loads the factory named
 * "<flavor name>ServerSecurityFactory" in this package, initializes it with the server's
 * properties and asks it for a fresh security context for each session.
 */
public interface ServerSecurityFactory {

    public AuthenticationFlavor getAuthFlavor() throws AuthenticationException;

    public ServerSecurityContext getServerSecurityContext() throws AuthenticationException;

    public void init(Properties config) throws AuthenticationException;
}
