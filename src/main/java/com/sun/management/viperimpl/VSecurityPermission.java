package com.sun.management.viperimpl;

import java.security.BasicPermission;

/**
 * Asks the access control context for its caller: the VProtectionDomain of a service call that
 * is checked against this permission leaves its caller in it.
 */
public class VSecurityPermission extends BasicPermission
{
	private transient Object context = null;

	public VSecurityPermission(String name)
	{
		super(name);
	}
	public Object getContext()
	{
		return context;
	}
	void setContext(Object context)
	{
		this.context = context;
	}
}
