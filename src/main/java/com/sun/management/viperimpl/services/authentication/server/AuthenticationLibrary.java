/*
 * Bridges to the native "passauthen" library for password checks, the name of the server process
 * owner and per-user account fields. The library is loaded once in the static initializer, and
 * each public method checks that the load succeeded before calling native code. All public methods
 * are static synchronized, and that class lock also guards the single cached userinfo array the
 * field getters share.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.util.Debug;

public class AuthenticationLibrary {
    private native static int loginauthen(String user, String password);

    private native static String processowner();

    private native static String[] userinfo(String user);

    public final static String AUTHENTICATION_LIBRARY = "passauthen";

    /**
     * Stays false when loading fails, so each call reports the missing library instead of failing
     * with a link error.
     */
    private static boolean library_loaded = false;
    /**
     * Cache of the last userinfo result, read at fixed slots: 0 name, 1 password, 2 uid, 3 gid, 4
     * description, 5 home directory, 6 shell.
     */
    private static String userdata[] = null;

    static {
	try {
	    System.loadLibrary(AUTHENTICATION_LIBRARY);
	    library_loaded = true;
	} catch (Exception | UnsatisfiedLinkError e) {
	    Debug.trace("Error", "Authentication Service",
		(new StringBuffer()).append("Server daemon: Unable to load ").
			append("libpassauth shared library: "). 
			append(e.getMessage()).toString());
	    e.printStackTrace();
	}
    }

    public static synchronized int doPamAuthentication(
	String user, String password) throws AuthenticationException {

	if (!library_loaded)
	    throw new AuthenticationException("Library not loaded");

	// A null or all-blank user name, or a null password, returns -1 without calling native code;
	// an empty password is still passed on.
	if ((user == null) || (user.trim().length() == 0))
	    return -1;
	else if (password == null)
	    return -1;

	return loginauthen(user, password);
    }

    public static synchronized String getDesc(String user)
	throws AuthenticationException {

	return getUserData(user, 4);
    }

    public static synchronized String getGid(String user)
	throws AuthenticationException {

	return getUserData(user, 3);
    }

    public static synchronized String getHomedir(String user)
	throws AuthenticationException {

	return getUserData(user, 5);
    }

    public static synchronized String getName(String user)
	throws AuthenticationException {

	return getUserData(user, 0);
    }

    public static synchronized String getPassword(String user)
	throws AuthenticationException {

	// Clearing the cache forces a fresh native lookup, so a password is never served from an
	// earlier call.
	userdata = null;
	return getUserData(user, 1);
    }

    public static synchronized String getProcessOwnerName()
	throws AuthenticationException {

	if (!library_loaded)
	    throw new AuthenticationException("Authentication library not loaded");

	String result = null;
	try {
	    result = processowner();
	}
	catch (Exception e) {
	    throw new AuthenticationException("Cannot retrieve current process euid.", e);
	}
	return result;
    }

    public static synchronized String getShell(String user)
	throws AuthenticationException {

	return getUserData(user, 6);
    }

    public static synchronized String getUid(String user)
	throws AuthenticationException {

	return getUserData(user, 2);
    }


    private static String getUserData(String user, int index)
	throws AuthenticationException {

	if (!library_loaded)
	    throw new AuthenticationException("Authentication library not loaded");

	try {
	    // The cache is reused only when its element 0 equals user; any exception during the check
	    // or the lookup leaves the cache empty and the result null.
	    if ((userdata == null) || (userdata[0].equals(user) == false)) {
		userdata = userinfo(user);
	    }
	} catch (Exception e) {
	    userdata = null;
	}

	String result = null;
	if (userdata != null) {
	    // Arrays with fewer than seven entries count as no data, so any index from 0 to 6 is in
	    // range when read.
	    if (userdata.length > 6) 
		result = userdata[index];
	}
	return result;
    }
}
