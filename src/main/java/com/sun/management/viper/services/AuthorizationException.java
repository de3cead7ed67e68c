package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * A user lacks a permission, or the authorization service cannot decide.
 */
public class AuthorizationException extends VException {

    public AuthorizationException(String key) {
	super(key);
    }

    public AuthorizationException(String key, String[] args) {
	super(key, args);
    }
}
