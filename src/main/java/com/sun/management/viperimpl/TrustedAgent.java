/*
 * Serializable action run with a host, user name, password and arguments.
 */
package com.sun.management.viperimpl;

import java.io.Serializable;

public interface TrustedAgent extends Serializable
{
	public Object doTrusted(String host, String userName, String password, Object[] args) throws Exception;
}
