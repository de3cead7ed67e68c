package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * The launch service cannot start an application.
 */
public class LaunchException extends VException {

    public LaunchException(String key) {
	super(key);
    }
}
