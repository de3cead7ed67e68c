package com.sun.management.viper;

/**
 * As a Principal, getName returns the enterprise-wide name, not the local one.
 */
public class VIdentity
    implements java.io.Serializable, java.security.Principal {

    private String ename = null;	// enterprise wide
    private String realname = null;	// local name
    private String hostname = null; // fqdn

    /**
     * Construct VIdentity.
     * @param enterprise Enterprise name (global name)
     * @param local Local authenticating name
     * @param hostname FQDN of authenticating host.
     */
    public VIdentity(String enterprise, String local, String hostname) {
	this.ename = enterprise;
	this.realname = local;
	this.hostname = hostname;
    }

    /**
     * Construct a VIdentity by copying the fields.
     */
    public VIdentity(VIdentity other) {
	// The source must be non-null. Null fields stay null; the others are copied into new String
	// instances.
	String n = other.getName();
	if (n != null)
	    this.ename = new String(n);
	n = other.getPrimaryName();
	if (n != null)
	    this.realname = new String(n);
	n = other.getAuthenHost();
	if (n != null)
	    this.hostname = new String(n);
    }

    /**
     * Construct a VIdentity as enterprise and local are the same.
     * @param enterprise Enterprise/Local name (SSO usage)
     */
    public VIdentity(String enterprise) {
	this.ename = enterprise;
	this.realname = enterprise;
    }

    /**
     * Construct a VIdentity as enterprise and local are the same.
     * @param enterprise Enterprise/Local name (SSO usage)
     * @param hostname FQDN of authenticating host.
     */
    public VIdentity(String enterprise, String hostname) {
	this.ename = enterprise;
	this.realname = enterprise;
	this.hostname = hostname;
    }

    /**
     * Returns whether this identity is the same as 'obj'.
     */
    public boolean equals (Object obj) {
	if (obj == null)
	    return false;
	if ((obj instanceof VIdentity) == false)
	    return false;
	// Equals if same global, local and hostname.
	// Considered not equals if any one of the three are different.
	VIdentity other = (VIdentity)obj;
	// getName and getPrimaryName are dereferenced, so this identity's enterprise and local names
	// must be non-null. The host may be null on either side.
	return this.getName().equals(other.getName()) &&
	    this.getPrimaryName().equals(other.getPrimaryName()) &&
	    (this.hostname == null ? other.getAuthenHost() == null
	     : this.hostname.equals(other.getAuthenHost()));
    }

    /**
     * Get the name of the authenticating host. 
     * The host portion of the caller's authenticating principal.
     */
    public String getAuthenHost() {
	return hostname;
    }

    /**
     * Get the enterprise-wide name.
     */
    public String getName() {
	return ename;
    }
    /**
     * Get the primary principal associated with this identity; this is a local
     * principal.
     */
    public String getPrimaryName() {
	return realname;
    }

    /**
     * The sum of the three field hashes, with null counting as 0, so equal identities always hash
     * alike.
     */
    public int hashCode () {
	int hashcode = 0;
	if (ename != null)
	    hashcode += ename.hashCode();
	if (realname != null)
	    hashcode += realname.hashCode();
	if (hostname != null)
	    hashcode += hostname.hashCode();
	return hashcode;
    }
    /**
     * Returns true if this identity is not the ename, i.e. it has been
     * converted to a local identity.
     */
    public boolean isInRole() {
	// The enterprise name must be non-null. This is false whenever the local name equals the
	// enterprise name, as the one- and two-argument constructors set it.
	return (ename.equals(realname) == false);
    }

    public String toString() {
	// The format is "ename(realname, hostname)", with null fields shown as "null".
	return ename + "(" + realname + ", " + hostname + ")";
    }
}
