package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * The persistence service cannot store or restore data.
 */
public class PersistenceException extends VException {

    public PersistenceException(String key) {
	super(key);
    }

    public PersistenceException(String key, Exception reason) {
	super(key, reason);
    }

    public PersistenceException(String key, String[] args) {
	super(key, args);
    }
}
