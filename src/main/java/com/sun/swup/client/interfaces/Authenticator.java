package com.sun.swup.client.interfaces;

import java.util.Vector;

/**
 * This interface provides methods used for authenticating
 * the user.
 */
public interface Authenticator {

	/**
	 * Reset the Authenticator
	 */
	public void reset();

	/**
	 * Authenticate the user, optionally with responses to previous messages.
	 *
	 * @param messageResponseVector responses to messages from a previous call to authenticate
	 */
	public AuthenticationInfo authenticate(Vector messageResponseVector);

}
