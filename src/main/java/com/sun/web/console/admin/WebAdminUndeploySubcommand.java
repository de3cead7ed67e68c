package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.Properties;

/**
 * This class represents the undeploy admin subcommand.
 */
public class WebAdminUndeploySubcommand implements WebAdminSubcommand {

  // sub-command name
  public static final String	SUBCMD_NAME = "undeploy";
  public static final String	SUBCMD_FILL = "        ";

  // command options
  private static final String	INST_OPT_SHORT = "-i";
  private static final String	INST_OPT_LONG = "--instance";
  private static final String	APP_OPT_SHORT = "-a";
  private static final String	APP_OPT_LONG = "--application";
  private static final String	CTX_OPT_SHORT = "-x";
  private static final String	CTX_OPT_LONG = "--context";
  private static final String	DEFER_OPT_SHORT = "-D";
  private static final String	DEFER_OPT_LONG = "--defer";
  private static final String   HELP_OPT_SHORT = "-h";
  private static final String   HELP_OPT_LONG = "--help";
  private static final String	HELP_OPT_QUEST = "-?";
  private static final String	DEBUG_OPT_LONG = "--debug";
  private static final String	HELP_PREFIX = "undep_help_";

  // file separator
  private static final String FS = File.separator;

  // configuration info
  private String		console_conf;

  // log & help
  private WebUtilLogger		logger = null;
  private WebAdminUtil		util = null;
  private int			log_level = 3;

/**
 * Constructs an undeploy sub-command object.
 *
 * @param   conf_dir    configuration file
 */
public WebAdminUndeploySubcommand(String conf_dir) {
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
  String app_name = null;
  String ctx_name = null;
  String instance_name = null;
  boolean bDefer = false;
  String opt = null;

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
  boolean bOptions = true;
  String err = null;
  // Each option is consumed here. The first token that is not a known option ends parsing with an
  // error.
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
        // getOptionValue reads the value at the advanced index, and i++ moves past it. A repeated
        // option fails with cli_err_10.
        instance_name = util.getOptionValue(++i, opts, INST_OPT_LONG,
            instance_name);
  		i++;
  	 	continue;

      // application option
      } else if (opt.equals(APP_OPT_SHORT) || opt.equals(APP_OPT_LONG)) {
        app_name = util.getOptionValue(++i, opts, APP_OPT_LONG, app_name);
        i++;
  	 	continue;

      // context option
      } else if (opt.equals(CTX_OPT_SHORT) || opt.equals(CTX_OPT_LONG)) {
        ctx_name = util.getOptionValue(++i, opts, CTX_OPT_LONG, ctx_name);
        i++;
  	 	continue;

      // defer option
      } else if (opt.equals(DEFER_OPT_SHORT) || opt.equals(DEFER_OPT_LONG)) {
        // --defer takes no value, so only one token is consumed.
        i++;
        bDefer = true;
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
    } else {
          bOptions = false;
          err = "cli_err_08";
    }
    break;

  }

  // check for error
  if (err != null) {
    util.printError(err, opt);
    return ERR_FAILURE;
  }

  // check for mandatory options
  if ((app_name == null) || (app_name.length() == 0)) {
    // Both the application and the context are mandatory.
    util.printError("comm_err_11", null);
    return ERR_FAILURE;
  }
  if ((ctx_name == null) || (ctx_name.length() == 0)) {
    util.printError("comm_err_01", null);
    return ERR_FAILURE;
  }

  // get environment properties
  Properties env = util.getConfigProperties(console_conf, instance_name);
  if (env == null) {
    return ERR_FAILURE; 
  }

  // open log
  util.openLog(env, log_level);
    
  // verify the running user is an administrator
  if (!util.isUserAdmin()) {
    // The log must be closed on this early return.
    ConsoleConfigLog.close();
    return ERR_FAILURE;
  }

  // undeploy webmodule
  stat = ERR_SUCCESS;
  try {
    // Construction is inside the try so that its WebAdminException is reported like any undeploy
    // failure.
    WebAdminUndeploy wau = new WebAdminUndeploy(env, util);
    wau.undeployWebModule(app_name, ctx_name, bDefer);
  } catch (WebAdminException ax) {
    String msg = util.printMessage(0, ax);
    ConsoleConfigLog.log(1, "log_adm_02", msg);
    stat = ERR_FAILURE;
  } catch (Exception ex) {
    WebAdminException wex = new WebAdminException("comm_err_03",
        ex.getLocalizedMessage());
    String msg = util.printMessage(0, wex);
    ConsoleConfigLog.log(1, "log_adm_02", msg);
    // The full exception is logged only at level 4, which --debug enables.
    ConsoleConfigLog.log(4, ex);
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

    WebAdminException ax = new WebAdminException("usage_102");
    return ax.getLocalizedMessage();

}

} // WebAdminUndeploySubcommand
