package com.sun.management.viper.services;

import com.sun.management.viper.VException;

/**
 * A console configuration cannot be read, written or listed.
 */
public class ConfigurationException extends VException {

    public ConfigurationException(String key) {
	super(key);
    }

    public ConfigurationException(String key, Exception reason) {
	super(key, reason);
    }
}
