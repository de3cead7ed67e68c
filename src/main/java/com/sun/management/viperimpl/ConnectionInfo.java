/*
 * Pairs a caller with a service name. The copy constructor and clone build a new holder that
 * shares the same VCallerImpl object instead of copying it.
 */
package com.sun.management.viperimpl;

import java.io.Serializable;

public class ConnectionInfo implements Cloneable, Serializable
{
	private VCallerImpl user = null;
	private String servicename = null;
	public ConnectionInfo(ConnectionInfo identity)
	{
		user = identity.getUserId();
		servicename = identity.getServiceName();
	}
	public ConnectionInfo(VCallerImpl userId, String servicename)
	{
		user = userId;
		this.servicename = servicename;
	}
	/**
	 * Return a clone of this.
	 *
	 * @see        Cloneable
	 */
	public Object clone()
	{
		return new ConnectionInfo(user, servicename);
	}
	public String getServiceName()
	{
		return servicename;
	}
	public VCallerImpl getUserId()
	{
		return user;
	}
}
