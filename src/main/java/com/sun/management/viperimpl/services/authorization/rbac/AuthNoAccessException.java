/*
 * An authorization failure built from a fixed message key plus two caller-supplied arguments.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

public class AuthNoAccessException extends AuthorizationException 
{

	public AuthNoAccessException ( String firstArg, String secondArg ) 
	{
		super("EXAS_NUA", firstArg, secondArg );
	}

}
