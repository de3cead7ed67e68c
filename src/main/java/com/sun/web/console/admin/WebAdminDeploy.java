package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigFactory;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigRegistrationResolver;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.console.config.ConsoleConfigService;

import java.io.File;
import java.util.Properties;

/**
 * This class is responsible for deploying a web application with the web
 * console.
 *
 */

public class WebAdminDeploy
{
	/**
	 * Constructor.
	 * @param	envProps		current environment
	 * @param	adminUtil		utility functions
	 */

	public WebAdminDeploy(Properties envProps, WebAdminUtil adminUtil)
	throws WebAdminException
	{
		env = envProps;
		util = adminUtil;
		// Same directory as the one built by getRegnotDir:
		// <console_conf>/<console_instance>/prereg.
		prereg_dir = env.getProperty("console_conf") +
					FS + env.getProperty("console_instance") +
					FS + "prereg";
	}

	/**
	 * Deploys a new web application with the web console.
	 * @param	app_name			name of web application
	 * @param	ctx_name			context name of web application
	 * @param	app_path			absolute path of web application directory
	 * @param	defer				true to leave deployment to the notification file only
	 * @throws	WebAdminException	if an error occurs
	 */

	public void deployWebModule(String app_name, String ctx_name, String app_path, boolean defer)
	throws WebAdminException
	{
		// Validate the application path
		
		boolean bGood = false;
		boolean bIsWar = false;
		String path = null;
		try
		{
			File fApp = new File(app_path);
			if (! fApp.isAbsolute())
				throw new Exception("(not absolute path)");
			// Made canonical before the suffix check, so relative segments and links are resolved
			// first.
			path = fApp.getCanonicalPath();

			// Only the ".war" and ".WAR" suffixes count as an archive.
			if (path.endsWith(".war") || path.endsWith(".WAR"))
			{
				fApp = new File(path);
				bGood = fApp.exists() && fApp.isFile();
				bIsWar = true;
			}
			else
			{
				if (path.endsWith(FS) && (path.length() > 1))
					path = path.substring(0, path.length()-1);
				fApp = new File(path);
				bGood = fApp.exists() && fApp.isDirectory();
			}
		}
		catch (Exception ex)
		{
			bGood = false;
			path = ex.getMessage();
		}
		
		if (! bGood)
			throw new WebAdminException("dep_err_02", ctx_name, path);
		// Existence is checked first, so a missing archive reports dep_err_02. An existing archive
		// is refused, which leaves only directories deployable.
		if (bIsWar)
			throw new WebAdminException("dep_err_09");
		
		// Set the notification properties

		String id = ctx_name;
		Properties props = new Properties();
		props.setProperty("type", "webapp");
		props.setProperty("appname", app_name);
		props.setProperty("id", id);
		props.setProperty("context", ctx_name);
		props.setProperty("location", path);
		props.setProperty("debug", "0");
		props.setProperty("system", "false");
		props.setProperty("timestamp", Long.toString(System.currentTimeMillis()));
		props.setProperty("notification", prereg_dir + FS + app_name + FS + id + ".reg");

		// Run the registration resolver.  If defer is false, the server needs
		// to be running and we must call the registration resolver now.  If
		// defer is true, only the notification file is written.

		String admmsg;
		// Without defer, the resolver deploys first. Any failure there throws, so no notification
		// file is written.
		if (! defer)
		{
			if (! util.isInstanceConfigured(env))
				throw new WebAdminException("comm_err_12");

			// Create the Web Console service

			ConsoleConfigService service = null;
			String inst = null;
			try
			{
				inst = env.getProperty("console_instance");
				ConsoleConfigFactory factory = new ConsoleConfigFactory();
				service = factory.createConsoleConfigService(env, inst);
				service.initialize();
			}
			catch (Exception ex)
			{
				throw new WebAdminException("comm_err_02", ex.getLocalizedMessage());
			}
			try
			{
				service.connectAdmin();
			}
			catch (Exception ex)
			{
				throw new WebAdminException("comm_err_07",
									ex.getLocalizedMessage());
			}
			try
			{
				ConsoleConfigRegistrationResolver rr = new ConsoleConfigRegistrationResolver(env);
				rr.deployWebModule(service, props);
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
				throw new WebAdminException("dep_err_03", app_name,
										ex.getLocalizedMessage());
			}
			try
			{
				// A disconnect failure is ignored after a successful deployment.
				service.disConnectAdmin();
			}
			catch (Exception ex)
			{
			}
			admmsg = "dep_err_05";
		}
		else
		{
			admmsg = "dep_err_06";
		}

		// Write the web resource notification file

		try
		{
			ConsoleConfigRegnot ccr = new ConsoleConfigRegnot(getRegnotDir());
			ccr.write(props);
		}
		catch (Exception ex)
		{
			throw new WebAdminException("comm_err_08", ex.getLocalizedMessage());
		}

		// Report back to user

		WebAdminException wex = new WebAdminException(admmsg, ctx_name);
		util.printMessage(2, wex);
		ConsoleConfigLog.log(3, "log_adm_03", ctx_name, app_name);
	}

	private String getRegnotDir()
	{
		return env.getProperty("console_conf") + FS +
				env.getProperty("console_instance") + FS +
				"prereg";
	}

	//////////////////////////////////////////////////////////////////////////

	private static final String		FS = File.separator;

	private Properties				env = null;
	private WebAdminUtil			util = null;
	private String					prereg_dir = null;
}
