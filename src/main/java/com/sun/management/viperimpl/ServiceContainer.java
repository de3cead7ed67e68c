/*
 * Base for remotely exported service containers that turn a caller's security token into an access
 * control context. getContext verifies the token through the ContainerContext given once to
 * setContext, wraps the resulting caller in a single VProtectionDomain and records it with the
 * time as the last access. Subclasses supply creation, removal and the list of remote operations.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Service;
import com.sun.management.viper.ServiceContext;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VCaller;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessControlContext;
import java.security.ProtectionDomain;
import java.util.Date;

public abstract class ServiceContainer extends VService
{
	private VCallerImpl lastId = null;
	private VCallerImpl defaultCaller = null;
	private Date lastTime = null;
	private ContainerContext context = null;
	protected ServiceContainer() throws RemoteException
	{
		super();
		// Exporting here makes every subclass reachable over RMI as soon as it is constructed.
		UnicastRemoteObject.exportObject(this);
		// Until a call is verified, the last access id is this placeholder caller, also returned
		// by getDefaultCaller.
		lastId = defaultCaller = new VCallerImpl("Not-In-Call", "Not-In-Call", "unknown", "unknown", null);
		lastTime = new Date();
	}
	public void checkPermission(VCaller caller, VPermission permission) throws AuthorizationException
	{
		throw new AuthorizationException("Not implemented yet");
	}
	public abstract Service create(ServiceInfrastructure infra, ServiceContext context) throws CriticalStopException;
	private VCallerImpl getCaller(SecurityToken token, Object[] argument) throws AuthenticationException
	{
		// Depends on setContext having been called first; verification failures surface as
		// AuthenticationException.
		return context.verifyMessageToken(token, argument);
	}
	protected AccessControlContext getContext(SecurityToken token, Object[] argument) throws AuthenticationException
	{
		VCallerImpl caller = getCaller(token, argument);
		ProtectionDomain[] domain = new ProtectionDomain[1];
		domain[0] = new VProtectionDomain(caller);
		// Recorded only after verification succeeds, so a rejected token leaves the last access id
		// and time unchanged.
		lastId = caller;
		lastTime = new Date();
		return new AccessControlContext(domain);
	}
	protected VCallerImpl getDefaultCaller()
	{
		return defaultCaller;
	}
	public VCallerImpl getLastAccessId()
	{
		return lastId;
	}
	public Date getLastAccessTime()
	{
		return lastTime;
	}
	public abstract String[] getRemoteOperations();
	public abstract void remove(Service service) throws CriticalStopException;
	/**
	 * Sets the context once; later calls are ignored.
	 */
	public final void setContext(ContainerContext context)
	{
		if(this.context == null)
			this.context = context;
	}
}
