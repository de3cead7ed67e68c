package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * A user cannot be authenticated, or a secure session cannot be set up. The EXSS_ keys are held by
 * the authentication service's own ExceptionResources.
 */
public class AuthenticationException extends VException {

    {
	bundleName = "com.sun.management.viperimpl.services.authentication.ExceptionResources";
    }

    public AuthenticationException(String key) {
	super(key);
    }

    public AuthenticationException(String key, Exception reason) {
	super(key, reason);
    }

    public AuthenticationException(String key, Object arg) {
	super(key);
	addArg(arg);
    }

    public AuthenticationException(String key, Object arg1, Object arg2) {
	super(key);
	addArg(arg1);
	addArg(arg2);
    }

    public AuthenticationException(String key, Object arg, Exception reason) {
	super(key, reason);
	addArg(arg);
    }
}
