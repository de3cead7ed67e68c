package com.sun.management.viper;

import java.security.BasicPermission;

/**
 * As a BasicPermission, names follow its hierarchical wildcard rules, e.g. "a.*" implies "a.b".
 * The help and description fields are null unless given.
 */
public class VPermission extends BasicPermission {

    private String helpRoot = null;
    private String helpFile = null;
    private String shortDesc = null;

    public VPermission (String name) {
	super (name);
	if (name == null) {
	    throw new IllegalArgumentException (
		"Permission name can't be null.");
	}
    }

    /**
     * Creates a new VPermission with the specified name.
     * @param name permission name
     * @param action not used
     */
    public VPermission (String name, String action) {
	super (name);
	if (name == null)
	    throw new IllegalArgumentException (
		"Permission name can't be null.");
    }

    /**
     * Creates a new VPermission with the specified name.
     * @param name permission name
     * @param helpRoot the help root for this permission
     * @param helpFile the help set file for this permission
     */
    public VPermission (String name, String helpRoot, 
			String helpFile) {
	super (name);
	if (name == null)
	    throw new IllegalArgumentException (
		"Permission name can't be null.");
	this.helpRoot = helpRoot;
	this.helpFile = helpFile;
    }
    
    /**
     * Only this constructor sets the short description.
     */
    public VPermission (String name, String shortDesc, 
			String helpRoot, 
			String helpFile) {
	super (name);
	if (name == null)
	    throw new IllegalArgumentException (
		"Permission name can't be null.");
	this.shortDesc = shortDesc;
	this.helpRoot = helpRoot;
	this.helpFile = helpFile;
    }
    /**
     * Returns the help root for this permission
     *
     * @return help root for this permission
     */
    public String getHelpRoot () {
	return this.helpRoot;
    }

    public String getHelpFile () {
	return this.helpFile;
    }
    public String getShortDesc () {
	return this.shortDesc;
    }

}
