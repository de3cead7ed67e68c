/*
 * Acts as a two-step sample login. An empty list of submitted answers yields a password prompt,
 * and a non-empty list yields a success message, so the caller prompts once and is then accepted
 * whatever was typed.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.AuthenticationInfo;
import com.sun.swup.client.interfaces.AuthenticationMessage;
import com.sun.swup.client.interfaces.Authenticator;

import java.util.Vector;

/**
 * Sample Authenticator.
 *
 */
public class AuthenticatorImpl implements Authenticator {

	public AuthenticatorImpl() {
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.Authenticator#reset()
	 */
	public void reset() {
		//empty
	}

	/* (non-Javadoc)
	 * @see com.sun.swup.client.interfaces.Authenticator#authenticate(java.util.Vector)
	 */
	public AuthenticationInfo authenticate(Vector mtSubmitted) {
		
		AuthenticationInfo authInfo = null;
		
		// Only the size of the submitted list is checked; its contents are never read.
		if (mtSubmitted.size() == 0) {
			
			// nothing submitted yet: ask for the password
			authInfo = new AuthenticationInfo();
	
			AuthenticationMessage authMessage = new AuthenticationMessage();
			authMessage.setType("PAM_PROMPT_ECHO_OFF");
			
			authMessage.addLine("Password: ");
			
			authInfo.addMessage(authMessage);
		
		} else {
			// anything submitted is accepted
			authInfo = new AuthenticationInfo();
	
			AuthenticationMessage authMessage = new AuthenticationMessage();
			authMessage.setType("SUCCESS");
			
			authInfo.addMessage(authMessage);
			
		}

		return authInfo;
	}
}
