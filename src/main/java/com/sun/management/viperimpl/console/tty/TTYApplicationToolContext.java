package com.sun.management.viperimpl.console.tty;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viperimpl.VDefaultToolContext;

import java.util.Properties;

/**
 *  The TTYApplicationToolContext class is the ToolContext implementation used for running
 *  tools from the command line.
 */
public class TTYApplicationToolContext extends VDefaultToolContext
{
	/**
	 *  Creates the context for the given scope and properties. The parameters can be null.
	 */
	public TTYApplicationToolContext(AdminMgmtScope scope, Properties properties)
	{
		super(scope, properties);

		// Mark the runtime context as a non-GUI application.
		if (parameters != null)
		{
			// The runtime context is marked only when the superclass provides a parameters object.
			// Otherwise it is left unset.
			parameters.setProperty("ToolContext.RUNTIMECONTEXT", "ToolContext.APPLICATION_NONGUI");
		}
	}
}
