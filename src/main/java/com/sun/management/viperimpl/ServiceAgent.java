/*
 * Client agent that sends calls through its container's remote reference. setContainer adopts that
 * stub's reference once, and whichever of setContext or setDelegationConext runs first fixes the
 * context. getMessageToken then builds the token for each call, so a context must be set before it
 * runs.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.Service;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.io.Serializable;
import java.rmi.server.RemoteStub;

/**
 * Client-side agent that forwards calls through the stub of its service container.
 */
public abstract class ServiceAgent extends RemoteStub implements Serializable,Service
{
	protected RemoteStub containerStub = null; 
	protected AgentContext context = null;
	private boolean useDelegation = false;
	protected ServiceAgent()
	{
	}
	protected SecurityToken getMessageToken(Object[] argument) throws AuthenticationException
	{
		SecurityToken ret;
		// In delegation mode the token names the current caller instead of being built from the
		// call arguments.
		if(useDelegation)
		{
			VCallerImpl caller = ServiceContextImpl.getCallerImpl();
			ret = ((DelegationAgentContext) context).generateDelegationToken(caller); 
		}
		else
			ret = context.generateMessageToken(argument);
		return ret;
	}
	public void setContainer(RemoteStub stub)
	{
		if(containerStub == null)
		{
			containerStub = stub;
			ref = containerStub.getRef();
		}
	}
	public void setContext(AgentContext context)
	{
		if(this.context == null)
		{
			useDelegation = false;
			this.context = context;
		}
	}
	public void setDelegationConext(DelegationAgentContext context)
	{
		if(this.context == null)
		{
			useDelegation = true;
			this.context = context;
		}
	}
}
