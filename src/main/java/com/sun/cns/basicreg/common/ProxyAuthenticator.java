package com.sun.cns.basicreg.common;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 *  Answers proxy authentication requests with the user and password it was given
 */
public class ProxyAuthenticator extends Authenticator {

	private String user;
	private String password;

	/**
    *  @param  user  the proxy user
    *  @param  password  the proxy password, may be null
    */
	public ProxyAuthenticator( String user, String password ) {

		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {

		return new PasswordAuthentication( user, password == null ? new char[0] : password.toCharArray() );
	}
}
