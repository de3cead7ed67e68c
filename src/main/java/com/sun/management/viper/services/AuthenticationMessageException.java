package com.sun.management.viper.services;

/**
 * A signed message from the client does not verify: the data sent is not the data received.
 */
public class AuthenticationMessageException extends AuthenticationException {

    public AuthenticationMessageException() {
	super("EXSS_VFR");
    }
}
