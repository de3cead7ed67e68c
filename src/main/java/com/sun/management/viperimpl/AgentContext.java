package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * What a service agent signs its calls with: a token for the call's arguments that the service
 * container can verify.
 */
public interface AgentContext
{
	public SecurityToken generateMessageToken(Object[] argument) throws AuthenticationException;
}
