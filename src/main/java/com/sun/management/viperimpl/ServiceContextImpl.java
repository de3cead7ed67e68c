/*
 * Service context that exposes startup parameters and finds the current caller through an access
 * control check.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.ServiceContext;
import com.sun.management.viper.VCaller;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Properties;

public class ServiceContextImpl implements ServiceContext
{
	private static final VCallerImpl UNKNOWN = null;
	private Properties params = null;
	public ServiceContextImpl(Properties params)
	{
		this.params = params;
	}
	public VCaller getCaller()
	{
		return getCallerImpl();
	}
	public static VCallerImpl getCallerImpl()
	{
		VCallerImpl ret = null;
		Object o = null;
		VSecurityPermission p = new VSecurityPermission("getIdentity");
		try
		{
			// Denial of the getIdentity permission means no caller is on the stack; UNKNOWN is
			// null, so both outcomes can return null.
			AccessController.checkPermission(p);
		}
		catch(AccessControlException ex)
		{
			// there is no caller
			return UNKNOWN;
		}
		ret = (VCallerImpl) p.getContext();
		if(ret == null)
			ret = UNKNOWN;
		return ret;
	}
	public String getParameter(String name)
	{
		// A missing parameter set or a null name both yield null.
		if(params != null && name != null)
		{
			return params.getProperty(name);
		}
		return null;
	}
}
