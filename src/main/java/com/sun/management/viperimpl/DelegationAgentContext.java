package com.sun.management.viperimpl;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * Context of agents that a service uses on behalf of its own caller: the token names that caller.
 */
public interface DelegationAgentContext extends AgentContext
{
	public SecurityToken generateDelegationToken(VCallerImpl caller) throws AuthenticationException;
}
