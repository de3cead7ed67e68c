package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * Checks the token of a call that reaches a service container and names its caller.
 */
public interface ContainerContext
{
	public VCallerImpl verifyMessageToken(SecurityToken token, Object[] argument) throws AuthenticationException;
}
