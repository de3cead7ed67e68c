/*
 * Collects the messages from one authentication attempt in insertion order and reports whether any
 * has type ERROR or SUCCESS; both can hold at once, and both are false when none has been added.
 */
package com.sun.swup.client.interfaces;

import java.util.ArrayList;

public class AuthenticationInfo {

	private ArrayList arrayList = new ArrayList();


	public void addMessage(AuthenticationMessage authenticationMessage) {
		arrayList.add(authenticationMessage);
	}

	public AuthenticationMessage[] getMessages() {
		// Returns a new array on each call, so callers cannot change the stored list through it.
		return (AuthenticationMessage[]) arrayList.toArray(new AuthenticationMessage[0]);
	}

	public boolean isErrored() {
		AuthenticationMessage[] aAuthenticationMessage = getMessages();
		for (int i = 0; i < aAuthenticationMessage.length; i++) {
			AuthenticationMessage authenticationMessage = aAuthenticationMessage[i];
			// The match is exact and case-sensitive; each message needs its type set first, since
			// a null type makes this call throw.
			if (authenticationMessage.getType().equals("ERROR"))
				return (true);
		}

		return (false);
	}

	public boolean isSuccessful() {
		AuthenticationMessage[] aAuthenticationMessage = getMessages();
		for (int i = 0; i < aAuthenticationMessage.length; i++) {
			AuthenticationMessage authenticationMessage = aAuthenticationMessage[i];
			if (authenticationMessage.getType().equals("SUCCESS"))
				return (true);
		}

		return (false);
	}

}
