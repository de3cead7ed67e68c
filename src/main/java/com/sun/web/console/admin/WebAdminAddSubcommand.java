/*
 * Parses the options of the add command into one of three kinds of resource, a jar library (-l), a
 * login module (-m) or a set of service properties (-p), checks them, and hands the work to
 * WebAdminAddRemove. The steps run in a fixed order: parse, validate, read the instance
 * configuration, open the log, check admin rights, perform the add, close the log. The result is
 * ERR_SUCCESS or ERR_FAILURE. Errors raised while adding are printed and logged rather than passed
 * on to the caller.
 */
package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class is responsible for processing the add subcommand.
 *
 */

public class WebAdminAddSubcommand implements WebAdminSubcommand
{
	/**
	 * This is the name of the subcommand.
	 */

	public static final String		SUBCMD_NAME = "add";

	/**
	 * Constructor.
	 * @param	consf		application configuration path
	 */

	public WebAdminAddSubcommand(String consf)
	{
		console_conf = consf;

		logger = new WebUtilLogger(SUBCMD_NAME);
		// The logger and util created here are shared by every call to execute, and util is also
		// passed on to WebAdminAddRemove.
		util = new WebAdminUtil(SUBCMD_NAME, logger);
	}

	/**
	 * Executes the subcommand.
	 * @param	args			all arguments after 'add' subcmd.
	 */

	public int execute(String[] args)
	throws WebAdminException
	{
		// Valid options

		final String INST_OPT_SHORT = "-i";
		final String INST_OPT_LONG = "--instance";
		final String APP_OPT_SHORT = "-a";
		final String APP_OPT_LONG = "--application";

		final String LIB_OPT_SHORT = "-l";
		final String LIB_OPT_LONG = "--library";
		final String MOD_OPT_SHORT = "-m";
		final String MOD_OPT_LONG = "--module";
		final String PROP_OPT_SHORT = "-p";
		final String PROP_OPT_LONG = "--property";

		final String NAME_OPT_SHORT = "-n";
		final String NAME_OPT_LONG = "--name";
		final String BHVR_OPT_SHORT = "-b";
		final String BHVR_OPT_LONG = "--behavior";
		final String SVC_OPT_SHORT = "-s";
		final String SVC_OPT_LONG = "--service";
		final String OPT_OPT_SHORT = "-o";
		final String OPT_OPT_LONG = "--option";

		final String HELP_OPT_SHORT = "-h";
		final String HELP_OPT_LONG = "--help";
		final String HELP_OPT_QUEST = "-?";
		final String DEBUG_OPT_LONG = "--debug";

		final String HELP_PREFIX = "add_help_";

		// Valid operands

		final String BEHAVIOR_REQUIRED		= "required";
		final String BEHAVIOR_REQUISETTE	= "requisite";
		final String BEHAVIOR_SUFFICIENT	= "sufficient";
		final String BEHAVIOR_OPTIONAL 		= "optional";
		final String CONSOLE_SERVICE_DEFAULT = "ConsoleLogin";

		// Local variables
		
		boolean bLibrary = false;
		boolean bModule = false;
		boolean bProperty = false;
		String type = null;
		String app_name = null;
		String id = null;
		String instance_name = null;
		String resource_type = null;
		String behavior = null;
		String option_value = null;
		String opt = null;
		String resource_name = null;
		String resource_id = null;
		String service_name = null;
		ArrayList option_list = new ArrayList();
		HashMap option_map = new HashMap();
		ArrayList prop_list = new ArrayList();
		HashMap prop_map = new HashMap();
		int i;
		int opt_count = 0;
		int stat = ERR_SUCCESS;

		// Process arguments
		
		if (args.length > 2)
		{
			util.printError("cli_err_02", null);
			return ERR_FAILURE;
		}

		// Only args[1] carries the options, so a lone argument or a blank second one shows the
		// full help instead of failing.
		if (args.length == 1 || args[1].trim().length() == 0)
		{
			// add with no arguments...so display help

			util.showHelp(HELP_PREFIX, true);
			return ERR_SUCCESS;
		}

		// All options come in as one string split on ARG_SEPARATOR, and each piece has its quotes
		// stripped before it is matched.
		String[] opts = args[1].split(ARG_SEPARATOR);
		boolean bOptions = true;
		String err = null;
		i = 0;
		while (i < opts.length)
		{
			opt = util.stripQuotes(opts[i]);
			// Once the first operand is seen, bOptions stays false, so a later piece starting with
			// "-" fails with cli_err_15; options must therefore come before operands.
			if (bOptions)
			{
				// Handle options

				if (opt.equals(HELP_OPT_SHORT) || opt.equals(HELP_OPT_LONG) ||
					opt.equals(HELP_OPT_QUEST))
				{
					util.showHelp(HELP_PREFIX, false);
					return ERR_SUCCESS;
				}

				if (opt.equals(INST_OPT_SHORT) || opt.equals(INST_OPT_LONG))
				{
					i++;
					// A value-taking option moves i forward twice, once onto its value and once
					// past it, and passes the current value to getOptionValue.
					instance_name = util.getOptionValue(i, opts, INST_OPT_LONG, instance_name);
					i++;
					continue;
				}
				if (opt.equals(LIB_OPT_SHORT) || opt.equals(LIB_OPT_LONG))
				{
					bLibrary = true;
					// opt_count counts the kind flags, repeats included, so "-l -l" gives 2 and is
					// rejected later with add_err_02.
					opt_count++;
					i++;
					continue;
				}
				if (opt.equals(MOD_OPT_SHORT) || opt.equals(MOD_OPT_LONG))
				{
					bModule = true;
					opt_count++;
					i++;
					continue;
				}
				if (opt.equals(PROP_OPT_SHORT) || opt.equals(PROP_OPT_LONG))
				{
					bProperty = true;
					opt_count++;
					i++;
					continue;
				}
				if (opt.equals(APP_OPT_SHORT) || opt.equals(APP_OPT_LONG))
				{
					i++;
					app_name = util.getOptionValue(i, opts, APP_OPT_LONG, app_name);
					i++;
					continue;
				}
				if (opt.equals(NAME_OPT_SHORT) || opt.equals(NAME_OPT_LONG))
				{
					i++;
					resource_id = util.getOptionValue(i, opts, NAME_OPT_LONG, resource_id);
					i++;
					continue;
				}
				if (opt.equals(SVC_OPT_SHORT) || opt.equals(SVC_OPT_LONG))
				{
					i++;
					service_name = util.getOptionValue(i, opts, SVC_OPT_LONG, service_name);
					i++;
					continue;
				}
				if (opt.equals(BHVR_OPT_SHORT) || opt.equals(BHVR_OPT_LONG))
				{
					i++;
					behavior = util.getOptionValue(i, opts, BHVR_OPT_LONG, behavior);
					i++;
					continue;
				}
				if (opt.equals(OPT_OPT_SHORT) || opt.equals(OPT_OPT_LONG))
				{
					i++;
					// Unlike the other options, each -o value is appended to a list, so repeated
					// -o options add up.
					option_value = util.getOptionValue(i, opts, OPT_OPT_LONG, null);
					option_list.add(option_value);
					i++;
					continue;
				}
				if (opt.equals(DEBUG_OPT_LONG))
				{
					// Raises the level that is later passed to openLog from the default 3 to 4.
					log_level = 4;
					i++;
					continue;
				}
			}
			// Handle operands

			if (opt.startsWith("-"))
			{
				err = "cli_err_15";
				break;
			}
			bOptions = false;
			// With -p, any number of operands are collected as name=value pairs, and resource_name
			// ends up holding the last one; every other kind takes one operand, and a second one
			// fails with cli_err_08.
			if (bProperty)
			{
				resource_name = opt;
				prop_list.add(opt);
			}
			else
			{
				if (resource_name != null)
				{
					err = "cli_err_08";
					break;
				}
				else
					resource_name = opt;
			}
			i++;
		}
		
		if (err != null)
		{
			util.printError(err, opt);
			return ERR_FAILURE;
		}
		

		// Validate command options

		if (app_name == null)
		{
			util.printError("comm_err_01", null);
			return ERR_FAILURE;
		}
		// Exactly one of -l, -m or -p must be given.
		if (opt_count == 0)
		{
			util.printError("add_err_01", null);
			return ERR_FAILURE;
		}
		if (opt_count > 1)
		{
			util.printError("add_err_02", null);
			return ERR_FAILURE;
		}

		if (bLibrary)
		{
			type = "jar";

			if (resource_name == null || resource_name.length() == 0)
			{
				util.printError("add_err_03", null);
				return ERR_FAILURE;
			}
			// A library takes only a path and an optional id, so service, behavior and -o are
			// rejected.
			if (service_name != null || behavior != null || option_list.size() > 0)
			{
				util.printError("add_err_04", null);
				return ERR_FAILURE;
			}
				
			// Without -n, the id is derived by ConsoleConfigRegnot.getId from the type and the
			// operand.
			if (resource_id == null || resource_id.length() == 0)
				resource_id = ConsoleConfigRegnot.getId(type, resource_name);
		}

		if (bModule)
		{
			type = "loginmodule";

			if (resource_name == null || resource_name.length() == 0)
			{
				util.printError("add_err_05", null);
				return ERR_FAILURE;
			}
			if (behavior == null || behavior.length() == 0)
			{
				util.printError("add_err_06", null);
				return ERR_FAILURE;
			}
			// The behavior is matched without regard to case and replaced by the lowercase
			// constant, so "Sufficient" is stored as "sufficient".
			if (behavior.equalsIgnoreCase(BEHAVIOR_REQUIRED))
				behavior = BEHAVIOR_REQUIRED;
			else if (behavior.equalsIgnoreCase(BEHAVIOR_REQUISETTE))
				behavior = BEHAVIOR_REQUISETTE;
			else if (behavior.equalsIgnoreCase(BEHAVIOR_SUFFICIENT))
				behavior = BEHAVIOR_SUFFICIENT;
			else if (behavior.equalsIgnoreCase(BEHAVIOR_OPTIONAL))
				behavior = BEHAVIOR_OPTIONAL;
			else
			{
				util.printError("add_err_07", behavior);
				return ERR_FAILURE;
			}
			if (service_name == null || service_name.length() == 0)
			{
				// A module with no -s falls back to the ConsoleLogin service.
				service_name = CONSOLE_SERVICE_DEFAULT;
			}

			if (option_list.size() > 0)
			{
				Iterator it = option_list.iterator();
				while (it.hasNext())
				{
					String option = (String) it.next();
					int j = option.indexOf("=");
					// j <= 0 rejects both a missing '=' (j is -1) and an empty name (j is 0):
					// "debug=true" gives the name "debug" and the value "true", while "=x" is
					// rejected. A name given twice keeps its last value in the map.
					if (j <= 0)
					{
						util.printError("add_err_08", option);
						return ERR_FAILURE;
					}
					String n = option.substring(0, j);
					String v = util.stripQuotes(option.substring(j+1));
					option_map.put(n, v);
				}
			}

			if (resource_id == null || resource_id.length() == 0)
				resource_id = ConsoleConfigRegnot.getId(type, resource_name);
		}

		if (bProperty)
		{
			if (prop_list.size() <= 0)
			{
				util.printError("add_err_09", null);
				return ERR_FAILURE;
			}
			
			Iterator it = prop_list.iterator();
			while (it.hasNext())
			{
				String option = (String) it.next();
				int j = option.indexOf("=");
				if (j <= 0)
				{
					util.printError("add_err_08", option);
					return ERR_FAILURE;
				}
				String n = option.substring(0, j);
				String v = util.stripQuotes(option.substring(j+1));
				prop_map.put(n, v);
			}
		}

		// Read the console configuration file

		Properties env = util.getConfigProperties(console_conf, instance_name);
		// A null result ends the command with failure and no further message here.
		if (env == null)
			return ERR_FAILURE;

		// Open the log

		util.openLog(env, log_level);

		// Check security

		if (! util.isUserAdmin())
		{
			// The log is already open at this point, so it is closed before returning.
			ConsoleConfigLog.close();
			return ERR_FAILURE;
		}

		// Perform add function

		stat = ERR_SUCCESS;
		// The opt_count check leaves exactly one of the three flags true, so only one add call
		// runs.
		WebAdminAddRemove waa = new WebAdminAddRemove(env, util);
		try
		{
			if (bLibrary)
			{
				waa.addJar(app_name, resource_id, resource_name);
			}
			if (bModule)
			{
				waa.addLoginModule(app_name, resource_id, resource_name,
								service_name, behavior, option_map);
			}
			if (bProperty)
			{
				waa.addProperties(app_name, prop_map);
			}
		}
		catch (WebAdminException wex)
		{
			// The error is printed at level 0 and its text is logged under log_adm_02; any other
			// exception is first wrapped as comm_err_08 and then handled the same way.
			String msg = util.printMessage(0, wex);
			ConsoleConfigLog.log(1, "log_adm_02", msg);
			stat = ERR_FAILURE;
		}
		catch (Exception ex)
		{
			WebAdminException wex = new WebAdminException("comm_err_08", ex.getLocalizedMessage());
			String msg = util.printMessage(0, wex);
			ConsoleConfigLog.log(1, "log_adm_02", msg);
			stat = ERR_FAILURE;
		}

		// Close the log and exit

		ConsoleConfigLog.close();
		return stat;
	}

	/**
	 * Returns a description of this subcommand.
	 */

	public String getDescription()
	{
		// The description is the localized text of message usage_106.
		WebAdminException ax = new WebAdminException("usage_106");
		return ax.getLocalizedMessage();
	}

	//////////////////////////////////////////////////////////////////////////

	private static final String		FS = File.separator;

	private String					console_conf;
	private WebUtilLogger			logger = null;
	private WebAdminUtil			util;
	/**
	 * Stays at 3 unless --debug sets it to 4 during parsing.
	 */
	private int						log_level = 3;
}
