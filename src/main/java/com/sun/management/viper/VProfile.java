package com.sun.management.viper;

import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.util.Enumeration;

/**
 * A named group of permissions. Storage, lookup and implies are delegated to a
 * java.security.Permissions instance.
 */
public class VProfile extends PermissionCollection 
			      implements java.io.Serializable {
	private Permissions permGroup = new Permissions();
	private String name = null;
	private String helpRoot = null;
	private String helpFile = null;

	/**
	 * Create a new VProfile
	 * @param profileName The name of this profile
	 * @param permissions A set of VPermissions for this profile
	 * @param helpRoot The help root of the profile
	 * @param helpFile The help set filename
	 */
	public VProfile (String profileName, 
			 VPermission[] permissions, 
			 String helpRoot, 
			 String helpFile) {
		// A null array gives an empty profile. The array type already limits entries to
		// VPermission.
		if (permissions != null)
			for (int i = 0; i < permissions.length; i++)
				permGroup.add (permissions[i]);
		this.name = profileName;
		this.helpRoot = helpRoot;
		this.helpFile = helpFile;
	}

	/**
	 * Adds the permission if it is a VPermission; others are ignored.
	 */
	public void add (Permission permission) {
		// Other Permission types are dropped silently, with no exception.
		if (permission instanceof VPermission) 
			permGroup.add (permission);
	}

	public Enumeration elements () {
		return permGroup.elements();
	}

	/**
	 * Returns the name of this profile.
	 */
	public String getName () {
		return name;
	}

	public boolean implies (Permission permission) {
		return permGroup.implies (permission);
	}

 	public boolean isReadOnly () {
		return permGroup.isReadOnly ();
	}

	/**
	 * After this, adding to the underlying Permissions throws SecurityException, including through
	 * add above.
	 */
	public void setReadOnly () {
		permGroup.setReadOnly ();
	}

	public String toString () {
		return "Viper profile " + name + " :\n" + permGroup.toString();
	}
}
