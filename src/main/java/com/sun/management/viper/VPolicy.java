package com.sun.management.viper;

/**
 * The permissions a tool or service declares. A subclass fills permissions in its no-argument
 * constructor; PolicyAdder loads it by class name and publishes them.
 */
public class VPolicy {

    protected VPermission[] permissions = null;

    public VPermission[] getPermissions() {
	return permissions;
    }
}
