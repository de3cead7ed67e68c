package com.sun.management.viperimpl;

import com.sun.management.viper.VPermission;
import com.sun.management.viperimpl.server.ViperServer;

import java.security.Permission;

/**
 * Security manager of the server: a VPermission is checked by the server's authorization service
 * for the current service caller; every other permission by the installed policy. The checks
 * the policy makes itself while it works out this class's own permissions (after a policy
 * refresh) are let through instead of coming back here.
 */
public class VSecurityManager extends SecurityManager
{
	private static final ThreadLocal checking = new ThreadLocal();
	// Loaded before the manager is installed: loading it during a check would be checked again.
	private static final Class vPermission = VPermission.class;

	public VSecurityManager()
	{
		super();
	}
	public void checkPermission(Permission permission)
	{
		if(permission instanceof VPermission)
			checkVPermission((VPermission) permission);
		else if(checking.get() == null)
		{
			checking.set(Boolean.TRUE);
			try
			{
				super.checkPermission(permission);
			}
			finally
			{
				checking.remove();
			}
		}
	}
	public void checkPermission(Permission permission, Object context)
	{
		if(permission instanceof VPermission)
			checkVPermission((VPermission) permission);
		else
			super.checkPermission(permission, context);
	}
	private void checkVPermission(VPermission permission)
	{
		try
		{
			ViperServer.checkPermission(ServiceContextImpl.getCallerImpl(), permission);
		}
		catch(Exception e)
		{
			throw new SecurityException("Permission " + permission.getName() + " denied: " + e.getMessage());
		}
	}
}
