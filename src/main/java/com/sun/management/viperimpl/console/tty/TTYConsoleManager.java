/*
 * Opens one tool for command-line use. openTool connects through the base manager's client, looks
 * up the tool's info, and checks that the tool supports the non-GUI application context and the
 * given scope. It then retrieves the tool with a command-line tool context. Failures return null,
 * mostly after a message on standard error.
 */
package com.sun.management.viperimpl.console.tty;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.Tool;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.services.AuthenticationInfo;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.BaseConsoleManager;

public class TTYConsoleManager extends BaseConsoleManager
{
	public void TTYConsoleManager()
	{
	}

    protected AuthenticationInfo getAuthenInfo(String initialTool)
    {
        return null;
	}

	public Tool openTool()
	{
		System.err.println("Not Implemented");
		return null;
	}


	public Tool openTool(AuthenticationInfo authenInfo, AdminMgmtScope scope, String toolName)
	{
		// Any null argument returns null at once, with no message and before a connection is
		// tried.
		if ( (authenInfo == null) || (scope == null) || (toolName == null) )
		{
			return null;
		}

        	ViperClient viperClient = null;

		try
		{
			viperClient = super.getViperClient(authenInfo);
		}
		catch(Exception exc)
		{
			System.err.println("Could not connect to server: "+exc.getLocalizedMessage());
			return null;
		}

		// Look up the tool and check that it can run here.
		try
		{
			ToolInfo toolInfo = viperClient.getToolInfo(toolName);

			if (toolInfo == null)
			{
				System.err.println("Tool could not be found on server.");
				return null;
			}

			// The context check comes before the scope check, so a tool failing both reports only
			// the context message.
			if (toolSupportsContext(toolInfo, "ToolContext.APPLICATION_NONGUI") == false)
			{
				System.err.println("Tool does not support execution in this context.");
				return null;
			}

			if (toolSupportsScope(toolInfo, scope) == false)
			{
				System.err.println("Tool does not support execution in this scope.");
				return null;
			}

			return super.retrieveTool(viperClient, toolInfo, new TTYApplicationToolContext(scope,null));
		}
		catch(Throwable thr)
		{
			// Any throwable here, including one from retrieveTool, is reported with its own
			// description.
			System.err.println("Tool could not be loaded: "+thr);
			return null;
		}
	}

}
