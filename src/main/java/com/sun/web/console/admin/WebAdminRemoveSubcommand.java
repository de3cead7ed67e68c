/*
 * Runs the "remove" admin subcommand, which takes a shared library, a login module or a set of
 * properties out of an application. The option string is split on ARG_SEPARATOR and parsed into
 * flags and entry arguments. The result is checked so that an application and exactly one
 * component kind are given. Only then are the instance environment properties loaded, the admin
 * log opened and the caller checked for administrator rights. The actual removal is handed to
 * WebAdminAddRemove. Once the log is opened, it is closed on both return paths.
 */
package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class represents the remove admin subcommand.
 */
public class WebAdminRemoveSubcommand implements WebAdminSubcommand {

  // sub-command name
  public static final String	SUBCMD_NAME = "remove";

  // command options
  private static final String	INST_OPT_SHORT = "-i";
  private static final String	INST_OPT_LONG = "--instance";
  private static final String	APP_OPT_SHORT = "-a";
  private static final String	APP_OPT_LONG = "--application";
  private static final String	LIB_OPT_SHORT = "-l";
  private static final String	LIB_OPT_LONG = "--library";
  private static final String	MOD_OPT_SHORT = "-m";
  private static final String	MOD_OPT_LONG = "--module";
  private static final String	PROP_OPT_SHORT = "-p";
  private static final String	PROP_OPT_LONG = "--property";
  private static final String	NAME_OPT_SHORT = "-n";
  private static final String	NAME_OPT_LONG = "--name";
  private static final String	HELP_OPT_SHORT = "-h";
  private static final String	HELP_OPT_LONG = "--help";
  private static final String	HELP_OPT_QUEST = "-?";
  private static final String	DEBUG_OPT_LONG = "--debug";
  private static final String	HELP_PREFIX = "rem_help_";

  // file separator
  private static final String FS = File.separator;

  // configuration file info
  private String		console_conf;

  // log & help
  private WebUtilLogger		logger = null;
  /**
   * Level passed to util.openLog; the hidden --debug option raises it from 3 to 4.
   */
  private int			log_level = 3;

  // helper class
  private WebAdminUtil		util = null;

/**
 * Constructs a remove sub-command object.
 *
 * @param   conf_dir    configuration file
 */
public WebAdminRemoveSubcommand(String conf_dir) {
    console_conf = conf_dir;
    logger = new WebUtilLogger(SUBCMD_NAME);
    util = new WebAdminUtil(SUBCMD_NAME, logger);

}

/**
 * Sets up the configuration parameters and run the logic for this sub-command.
 *
 * @param   subargs     sub-command arguments
 * @return  WebAdminSubcommand.ERR_SUCCESS for success;
 *          WebAdminSubcommand.ERR_WARNING for warning
 *          WebAdminSubcommand.ERR_FAILURE for error
 */
public int execute(String[] subargs)
    throws WebAdminException {

  // initialize options
  boolean bLibrary = false;
  boolean bModule = false;
  boolean bProperty = false;
  String type = null;
  String app_name = null; 
  String instance_name = null;
  String opt = null;
  String resource_name = null;
  String resource_id = null;
  ArrayList propnames = new ArrayList();
  int opt_count = 0;

  // command status
  int stat = ERR_SUCCESS; 

  // check for too many sub-command arguments
  if (subargs.length > 2) {
    util.printError("cli_err_02", null);
    return ERR_FAILURE;
  }

  // check for help
  if ((subargs.length == 1) || (subargs[1].trim().length() == 0)) {
    util.showHelp(HELP_PREFIX, true);
    return ERR_SUCCESS;
  }

  // separate sub-command arguments into options
  String[] opts = subargs[1].split(ARG_SEPARATOR);
  // Cleared at the first entry argument, so any later token starting with "-" is reported as
  // unknown (cli_err_15) rather than parsed as an option.
  boolean bOptions = true;
  String err = null;
  // The index is advanced by hand: a valued option consumes two tokens (++i for the value, then
  // i++). For example, with tokens -a, app1, -l, x.jar, -a takes app1 and moves i to 2, -l moves i
  // to 3, and x.jar becomes the entry.
  for (int i=0; i < opts.length; ) {

    // get current option
    opt = util.stripQuotes(opts[i]);

    if (bOptions) {

      // help
      if (opt.equals(HELP_OPT_SHORT) || opt.equals(HELP_OPT_LONG)
          || opt.equals(HELP_OPT_QUEST)) {
        util.showHelp(HELP_PREFIX, false);
        return ERR_SUCCESS;

      // instance configuration file
      } else if (opt.equals(INST_OPT_SHORT) || opt.equals(INST_OPT_LONG)) {
        // getOptionValue throws if the value is missing, starts with "-" or the option repeats,
        // and that exception leaves execute uncaught.
        instance_name = util.getOptionValue(++i, opts, INST_OPT_LONG,
            instance_name);
  		i++;
  	 	continue;

      // library component
      } else if (opt.equals(LIB_OPT_SHORT) || opt.equals(LIB_OPT_LONG)) {
        bLibrary = true;
        // Counted per occurrence, so giving -l twice counts 2 and later fails with add_err_02.
        opt_count++;
  		i++;
  	 	continue;

      // module component
      } else if (opt.equals(MOD_OPT_SHORT) || opt.equals(MOD_OPT_LONG)) {
        bModule = true;
        opt_count++;
  		i++;
  	 	continue;

      // property component
      } else if (opt.equals(PROP_OPT_SHORT) || opt.equals(PROP_OPT_LONG)) {
        bProperty = true;
        opt_count++;
  		i++;
  	 	continue;

      // application option
      } else if (opt.equals(APP_OPT_SHORT) || opt.equals(APP_OPT_LONG)) {
        app_name = util.getOptionValue(++i, opts, APP_OPT_LONG, app_name);
        i++;
  	 	continue;

      // name option
      } else if (opt.equals(NAME_OPT_SHORT) || opt.equals(NAME_OPT_LONG)) {
        resource_id = util.getOptionValue(++i, opts, NAME_OPT_LONG,
            resource_id);
        i++;
  	 	continue;

      // hidden debug option
      } else if (opt.equals(DEBUG_OPT_LONG)) {
        log_level = 4;
        i++;
  	 	continue;

      }

    }

    // check for unknown option
    if (opt.startsWith("-")) {
      err = "cli_err_15";
      break;
    }

    // check for entry argument
    bOptions = false;
    // With -p set, every remaining argument is collected as a property name. Since -p is matched
    // only before the first entry, it must come before them. Without it, only one entry is
    // allowed.
    if (bProperty) {
        resource_name = opt;
        propnames.add(opt);
    } else {

        // check for more than one entry
        if (resource_name != null) {
            err = "cli_err_08";
            break;
        }
        resource_name = opt;
    }
    i++;

  }

  // check for error
  if (err != null) {
    // opt still holds the token that stopped the loop, so the error names it.
    util.printError(err, opt);
    return ERR_FAILURE;
  }

  // check for mandatory options
  if ((app_name == null) || (app_name.length() == 0)) {
    util.printError("comm_err_01", null);
    return ERR_FAILURE;
  }

  // Exactly one of -l, -m or -p must have been given.
  if (opt_count == 0) {
    util.printError("add_err_01", null);
    return ERR_FAILURE;
  }

  if (opt_count > 1) {
    util.printError("add_err_02", null);
    return ERR_FAILURE;
  }

  if (bLibrary) {
    type =  "jar";
    // The resource must be named either by -n or by an entry argument, never both. With only the
    // entry, the id is derived through ConsoleConfigRegnot.getId using type "jar".
    if (resource_id == null && resource_name == null) {
        util.printError("add_err_10", null);
        return ERR_FAILURE;   
    }
    if (resource_id != null && resource_name != null) {
        util.printError("add_err_11", null);
        return ERR_FAILURE;   
    }
    if (resource_id == null || resource_id.length() == 0) {
        resource_id = ConsoleConfigRegnot.getId(type, resource_name);
    }
  }

  if (bModule) {
    type =  "loginmodule";
    if (resource_id == null && resource_name == null) {
        util.printError("add_err_10", null);
        return ERR_FAILURE;   
    }
    if (resource_id != null && resource_name != null) {
        util.printError("add_err_11", null);
        return ERR_FAILURE;   
    }
    if (resource_id == null || resource_id.length() == 0) {
        resource_id = ConsoleConfigRegnot.getId(type, resource_name);
    }
  }

  // A property removal needs at least one property name after the flags.
  if (bProperty && propnames.size() == 0) {
    util.printError("add_err_12", null);
    return ERR_FAILURE;
  }

  // get environment properties
  String prereg_dir = null;
  // A null result means loading failed and the message was already printed; the log is not open
  // yet, so nothing is closed.
  Properties env = util.getConfigProperties(console_conf, instance_name);
  if (env == null) {
    return ERR_FAILURE; 
  }

  // open log
  util.openLog(env, log_level);
    
  // verify the running user is an administrator
  if (!util.isUserAdmin()) {
    // The log opened above must be closed before returning.
    ConsoleConfigLog.close();
    return ERR_FAILURE;
  }

  // remove shared libraries, login modules or properties
  stat = ERR_SUCCESS;
  // Because opt_count is exactly 1, only one of the three removal branches below runs.
  WebAdminAddRemove waa = new WebAdminAddRemove(env, util);
  String logmsg = null;
  try {
    if (bLibrary) {
      waa.removeJar(app_name, resource_id);
    }
    if (bModule) {
      waa.removeLoginModule(app_name, resource_id);
    }
    if (bProperty) {
      waa.removeProperties(app_name, propnames);
    }
  } catch (WebAdminException wex) {
    // Failures are printed at level 0 and logged at level 1 rather than thrown, so the log is
    // still closed. Other exceptions are first wrapped under comm_err_09.
    String msg = util.printMessage(0, wex);
    ConsoleConfigLog.log(1, "log_adm_02", msg);
    stat = ERR_FAILURE;
  } catch (Exception ex) {
    WebAdminException wex = new WebAdminException("comm_err_09",
        ex.getLocalizedMessage());
    String msg = util.printMessage(0, wex);
    ConsoleConfigLog.log(1, "log_adm_02", msg);
    stat = ERR_FAILURE;
  }

  // close log
  ConsoleConfigLog.close();

  // return final status
  return stat;

}

/**
 * Return the description of this sub-command.
 *
 * @return  sub-command description
 */
public String getDescription() {
    // The description is the localized text for key usage_107, looked up through WebAdminException
    // as showHelp does for help lines.
    WebAdminException ax = new WebAdminException("usage_107");
    return ax.getLocalizedMessage();
}

} // WebAdminRemoveSubcommand
