package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

import java.io.Serializable;
import java.security.Principal;

/**
 * This class holds a principal name.  A principal is a person or service
 * that has been authenticated.
 *
 */

public class AuthenticationPrincipal
    implements Principal, Cloneable, Serializable {
    public static final int        AUTH_SOLARIS_USER            = 0;
    public static final int        AUTH_MGMT_SERVER             = 1;
    public static final int        AUTH_NT_USER             = 2;
    private static final int       AUTH_PRINCIPAL_TYPE_EOL      = 2;
    private int                    type;
    private String                 name;
    private String                 role;
    private String                 host;

    /**
     * Creates a principal object.
     **
     * @param type - The user or role type
     * It can be either AUTH_SOLARIS_USER, AUTH_MGMT_SERVER or 
     * AUTH_NT_USER
     *
     * @param userOrService - the name of the principal
     * @param role          - A role for a service call, null otherwise
     **
     * @exception AuthenticationException - invalid principal type or
     *                              empty name.
     */
    public AuthenticationPrincipal (int type, String userOrService, String role)
	throws AuthenticationException
    {
	if (type < 0 || type > AUTH_PRINCIPAL_TYPE_EOL)
	    throw new AuthenticationException ("EXSS_IPT",
					       new Integer (type));

	this.type = type;

	if (userOrService == null || userOrService.trim().length() == 0)
	    throw new AuthenticationException ("EXSS_IPN");

	this.name = userOrService;

	if (role == null || role.trim().length() == 0)
	    this.role = null;
	else
	    this.role = role;

	this.host = null;
    }

    /**
     * Tests the current object with another object for equality.
     *
     * @param anySecurityPrincipal  - Another security principal object
     *
     * @return  True if the objects are equal, otherwise false.
     */
    public boolean equals (Object anySecurityPrincipal) {
	String otherRole = null;
	boolean result = false;

	if (anySecurityPrincipal instanceof AuthenticationPrincipal) {
	    AuthenticationPrincipal principal =
		(AuthenticationPrincipal)anySecurityPrincipal;

	    if (principal.getUserType() == this.type &&
		(this.name.equals (principal.getName()))) {

		otherRole = principal.getRoleName();

		if (this.role != null && otherRole != null) {
		    if (this.role.equals (otherRole))
			result =  true;

		} else if (this.role == null && otherRole == null)
		    result =  true;
	    }
	}

	return result;
    }

    /**
     * Obtains the host name of this principal.
     *
     * @return  The host name as a String.
     */
    public String getHostName() { return this.host; }


    /**
     * Obtains the principal name.
     *
     * @return  The principal name.
     */
    public String getName() { return this.name; }


    /**
     * Obtains the role associated with this object, if any.
     *
     * @return  The role name.
     */
    public String getRoleName() { return this.role; }


    /**
     * Obtains this user name.
     *
     * @return  The user name.
     */
    public String getUserName() { return this.name; }

    /**
     * Obtains the principal's user type.
     *
     * @return The type of user this principal represents. This
     * can be either AUTH_SOLARIS_USER, AUTH_MGMT_SERVER or 
     * AUTH_NT_USER
     */
    public int getUserType() { return this.type; }


    /**
     * Generates the hash code for the object using the type, name,
     *  and role values.
     *
     * @return  The hash code.
     */
    public int hashCode () {
	String key = new String ((new StringBuffer (
               String.valueOf(this.type))).append(this.name).toString());

	if (this.role != null)
	    key = key.concat (this.role);

	return key.hashCode();
    } 

    /**
     * Creates an exact copy of the current principal object.
     *
     * @return   The clone as an object
     *
     * @exception AuthenticationException - Safety check.
     *
     */
    public AuthenticationPrincipal newCopy ()
	throws AuthenticationException {
	AuthenticationPrincipal newperm =
	    new AuthenticationPrincipal (this.type, this.name,
	    this.role);

	if (this.host != null)
	    newperm.setHostName (this.host);

	return newperm;
    }

    /**
     * Sets the host name to be used
     *
     * @param hostname  - Host name to be used
     *
     */
    public void setHostName (String hostname) { this.host = hostname; }

    /**
     * Translates the contents to a string representation.
     *
     * @return   The string representation
     */
    public String toString() {
	String typeName = null;

        switch (this.type) {
        case AUTH_SOLARIS_USER:
	    typeName = "Solaris-user: ";
	    break;
        case AUTH_MGMT_SERVER:
	    typeName = "Mgmt-server: ";
	    break;
        case AUTH_NT_USER:
	    typeName = "NT-user: ";
	    break;
        default:
	    typeName = "Unknown-type: ";
        }

	String result = new StringBuffer (String.valueOf(typeName)).
	    append(this.name).toString();

	if (this.role != null)
	    result = new StringBuffer (String.valueOf(result)).
                append(" in role: ").
                    append(this.role).toString();

	if (this.host != null)
	    result = new StringBuffer (String.valueOf(result)).
                append(" at host: ").
		    append(this.host).toString();
	return (result);
    }
}
