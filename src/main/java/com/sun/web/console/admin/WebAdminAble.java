package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigFactory;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigService;

import java.util.Properties;

/**
 * This class is responsible for processing the enable, disable and reload
 * subcommands.
 *
 */

public class WebAdminAble
{
	/**
	 * Environment properties supplied by the caller; console_instance selects the instance to act
	 * on.
	 */
	private Properties				env = null;				// current environment
	private WebAdminUtil			util = null;			// utility functions

	/**
	 * Constructor.
	 * @param	envProps		current environment
	 * @param	adminUtil		utility functions
	 */

	public WebAdminAble(Properties envProps, WebAdminUtil adminUtil)
	throws WebAdminException
	{
		env = envProps;
		util = adminUtil;
	}

	/**
	 * Processes a web module command.
	 * @param	subcmd				subcommand
	 * @param	app_name			name of web application
	 * @throws	WebAdminException	if an error occurs
	 */

	public void processWebModule(String subcmd, String app_name)
	throws WebAdminException
	{
		// Check that the instance is configured

		if (!util.isInstanceConfigured(env))
			throw new WebAdminException("comm_err_12");

		// Create the Web Console service

		ConsoleConfigService service = null;
		String inst = null;
		try
		{
			// The instance name comes from the console_instance property and is passed to the
			// factory along with the whole environment.
			inst = env.getProperty("console_instance");
			ConsoleConfigFactory factory = new ConsoleConfigFactory();
			service = factory.createConsoleConfigService(env, inst);
			service.initialize();
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_02",
									ex.getLocalizedMessage());
		}

		// Make connection to server
		
		try
		{
			service.connectAdmin();
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_07",
									ex.getLocalizedMessage());
		}

		// Process web module command

		try
		{
			// A subcommand other than enable, disable or reload matches no branch and does
			// nothing, although the connection is still opened and closed.
			if (subcmd.equals("enable"))
			{
				service.enableWebModule(app_name);
				// The exception only formats the success text for printing at level 2; it is not
				// thrown.
				WebAdminException wex = new WebAdminException("able_err_01", app_name);
				util.printMessage(2, wex);
				ConsoleConfigLog.log(3, "log_adm_05", app_name);
			}
			else if (subcmd.equals("disable"))
			{
				service.disableWebModule(app_name);
				WebAdminException wex = new WebAdminException("able_err_02", app_name);
				util.printMessage(2, wex);
				ConsoleConfigLog.log(3, "log_adm_06", app_name);
			}
			else if (subcmd.equals("reload"))
			{
				service.reloadWebModule(app_name);
				WebAdminException wex = new WebAdminException("able_err_03", app_name);
				util.printMessage(2, wex);
				ConsoleConfigLog.log(3, "log_adm_07", app_name);
			}
		}
		catch (Exception ex)
		{
			try
			{
				service.disConnectAdmin();
			}
			catch (Exception dex)
			{
			}
			throw new WebAdminException("comm_err_10", app_name,
										ex.getLocalizedMessage());
		}

		// Disconnect from server
		
		try
		{
			// Reached only after the command succeeded. A disconnect failure is ignored so it
			// cannot turn a completed command into an error.
			service.disConnectAdmin();
		}
		catch (Exception ex)
		{
		}
	}
}
