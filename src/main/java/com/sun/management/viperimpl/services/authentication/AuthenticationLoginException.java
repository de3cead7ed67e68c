package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

/**
 * This exception should be thrown when the user as failing to
 * properly authenticate himself to the system. This check is really
 * only needed in server's, like the Viper server, and is normally not required
 * for client applications. The evaluation is used on the servers to
 * verify that the client has authenticates itself properly.
 *
*/
public class AuthenticationLoginException extends AuthenticationException
{

    /**
       *  Creates the exception with the EXSS_UNA message key.
       * @param s
       */
    public AuthenticationLoginException(String s)
    {
        super("EXSS_UNA", s);
    }
}
