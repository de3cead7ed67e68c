/*
 * Tool context that answers one reserved name with the management scope and all other names from a
 * property set.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.ToolContext;

import java.util.Properties;

public class VDefaultToolContext implements ToolContext
{
	protected AdminMgmtScope mgmtScope = null;
	protected Properties parameters = null;
	public VDefaultToolContext(AdminMgmtScope scope, Properties params)
	{
		mgmtScope = scope;
		// A null set becomes empty, so lookups of unknown names return null.
		if(params == null)
			params = new Properties();
		parameters = params;
	}
	public Object getParameter(String name)
	{
		if(name.equals("ToolContext.MGMTSCOPE"))
			return mgmtScope;
		else if(parameters != null)
			return parameters.getProperty(name);
		return null;
	}
}
