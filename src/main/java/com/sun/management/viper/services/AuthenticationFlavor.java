package com.sun.management.viper.services;

import java.io.Serializable;

/**
 * This class describes an Authentication Flavor. This specifies how passwords
 * are obtained and passed between browser, proxies and Viper server.  Viper
 * supports these flavors:
 * <OL>
 * <LI> <I>Digest</I> - A digest is used when communicating between Viper and
 *    a	browser so as not to pass text passwords along the wire.
 * </OL>
 *
 * There is a security hole with these methods where a name can be passed with
 * no password and no secure date. This will allow anyone on the net to pass
 * off as any name this service allows. This needs to be closed by having
 * passwords kept on the client, once you have validated yourself to viper all
 * subsequent communication with viper is secure.
 * 
 */

public abstract class AuthenticationFlavor implements Serializable {
    /** Prefix to viper.properties entries which indicate the AuthenticationService. */
    public static final String AUTH_PROP_PREFIX = "auth.";

    /** Name of the viper property that specifies which flavor to use. (String
     * value) 
     */
    public static final String AUTH_PROP_DFLT_FLAVOR = AUTH_PROP_PREFIX + "flavor.default";

    /** Flavor definitions
     */
    public static final int    AUTH_DIGEST      = 0;

    public static final String AUTH_DIGEST_NAME = "Digest";
    private static final int   AUTH_NUM_FLAVORS = 1;

    private int authType;

    /** Constructor
     * @param authType An authentication type defined with the list of flavors.
     * @exception AuthenticationException Thrown if there is an exception
     *    raised.
     */
    public AuthenticationFlavor( int authType ) throws AuthenticationException {
	if ( authType < AUTH_DIGEST || authType > AUTH_DIGEST )
	    throw new AuthenticationException("EXSS_UAF", new Integer(authType));
	this.authType = authType;
    }

    /** Make a new copy of the derived class.
     * @exception AuthenticationException Thrown if there is an exception
     *    raised.
     */
    public abstract AuthenticationFlavor newCopy() throws AuthenticationException;

    /** Check that the authentication flavor is a supported one
     * @param authFlavor A string label I can use to pick a flavor
     */
    public static int checkAuthFlavor(String authFlavor) {
	int rval = -1;
	if (authFlavor != null) {
	    // Only one flavor is supported; further flavors need a constant
	    // here and an entry in getAuthFlavors.
	    if (authFlavor.equals(AuthenticationFlavor.AUTH_DIGEST_NAME))
		rval = AuthenticationFlavor.AUTH_DIGEST;
	}
	return rval;
    }

    /** @return An array of flavor names that I can use */
    public static String[] getAuthFlavors() {
	String[] as = new String[AUTH_NUM_FLAVORS];
	as[0] = AuthenticationFlavor.AUTH_DIGEST_NAME;
	return as;
    }

    /** @return The authentication flavor type from the list of valid
     * flavors defined. */
    public int getAuthType() {
	return authType;
    }

    /** @return The authentication flavor name. */
    public String getAuthTypeName() {
	String rval = null;
	switch (authType) {
	case AUTH_DIGEST:
	    rval = AUTH_DIGEST_NAME;
	    break;
	default: rval = "Unknown";
	}
	return rval;
    }

    /** @return The default authentication type.
     * This value may be changed to select which authentication is
     * used as the default until custom configuration for the testing
     * environment has been completed.
     */
    public static int getDefaultAuthType() {
	return AUTH_DIGEST;
    }
}
