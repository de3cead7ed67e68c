package com.sun.management.viperimpl;

import java.security.Permission;
import java.security.ProtectionDomain;

/**
 * The domain of a verified service call. It restricts nothing (the code's own domains do), and
 * hands its caller to a VSecurityPermission that is checked against it.
 */
public class VProtectionDomain extends ProtectionDomain
{
	private VCallerImpl caller;

	public VProtectionDomain(VCallerImpl caller)
	{
		super(null, null);
		this.caller = caller;
	}
	public boolean implies(Permission permission)
	{
		if(permission instanceof VSecurityPermission)
			((VSecurityPermission) permission).setContext(caller);
		return true;
	}
}
