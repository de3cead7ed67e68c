package com.sun.web.console.admin;

import com.sun.management.services.common.CCServiceLibrary;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigStatus;
import com.sun.web.console.config.ConsoleConfigUtil;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.Properties;

/**
 * This helper class is used by the admin command.
 */
public class WebAdminUtil {

  // help message delimeter
  private static final String	HELP_EOM = "EOM";

  // file separator
  private static final String FS = File.separator;

  // logging
  private String		subcmd;
  private WebUtilLogger		logger;

/**
 * Constructs a helper class with the given subcommand name.
 *
 * @param   subcommand  sub-command name
 * @param   utilLogger  helper logger
 */
public WebAdminUtil(String subcommand, WebUtilLogger utilLogger) {

    // initialize logging info
    subcmd = subcommand;
    logger = utilLogger;
}

/**
 * Returns environment properties.
 *
 * @param  conf_dir  configuration file directory
 * @param  instance  instance name
 */
public Properties getConfigProperties(String conf_dir, String instance) {

  Properties props = null;
  // With no instance given, the instance named "console" is used.
  if (instance == null) {
      instance = "console";
  }

  try {
    // If reading the properties fails, props stays null, the message is printed, and callers
    // return ERR_FAILURE. If only the status lookup fails, the properties are still returned.
    props = ConsoleConfigUtil.getEnvProperties(conf_dir, instance);

    // set user
    ConsoleConfigStatus cstat = new ConsoleConfigStatus(props);
    if (cstat != null) {
      String user = cstat.getUserName();
      // A user name of "undefined" is treated as unset, and console_user is left as loaded.
      if ((user != null) && (!user.equals("undefined"))) {
        props.setProperty("console_user", user);
      }
    }

  } catch (Exception ex) {
    printMessage(0, ex.getLocalizedMessage());
  }

  return props;

}

/**
 * Returns true if the instance is configured.
 *
 * @param  env  environment properties
 */
public boolean isInstanceConfigured(Properties env) {
  boolean configured = false;
  try {
    ConsoleConfigStatus cstat = new ConsoleConfigStatus(env);
    if (cstat != null) {
      // Any failure while checking the status counts as not configured.
      configured = cstat.isDomainComplete();
    }
  } catch (Exception ex) {}
  return configured;
}

/**
 * Return true if the user is an administrator; false otherwise.
 */
public boolean isUserAdmin() {
  // CCServiceLibrary.isUserAdmin returns 0 for an administrator.
  boolean admin = (CCServiceLibrary.isUserAdmin()
    == 0);
  if (!admin) {
    String user = System.getProperty("user.name");
    printError("cli_err_14", user);
    // This writes to the admin log, so openLog must have been called first for the entry to be
    // kept.
    ConsoleConfigLog.log(1, "log_adm_01", subcmd, user);
  }
  return admin;
}

/**
 * Opens the specified subcommand log file
 *
 * @param  env    environment properties
 * @param  level  log level
 */
public void openLog(Properties env, int level) {

  // build path
  String log_path = env.getProperty("console_log")
	+ FS + env.getProperty("console_instance")
	+ FS + "console_admin_log";

  // open log
  ConsoleConfigLog.open(level, log_path);

}

/**
 *  Prints help.
 *
 * @param  prefix  help message key prefix
 * @param  bUsage  true for usage
 */
public void showHelp(String prefix, boolean bUsage) {

  boolean bContinue = true;
  int i = 0;
  System.out.println("");
  // Reads keys prefix1, prefix2, and so on, e.g. rem_help_1, rem_help_2, until a stop condition is
  // met.
  while (bContinue) {
    i++;
    String key = prefix + i;
    String msg = new WebAdminException(key).getLocalizedMessage();
    // Surrounding quotes are dropped so that a resource can hold a blank or space-padded line as
    // "".
    if (msg.startsWith("\"") && msg.endsWith("\"")) {
        msg = msg.substring(1, msg.length()-1);
    }
    // Usage mode prints only the first block, up to the first blank line. Full help goes on past
    // blank lines until EOM.
    if (bUsage && (msg.trim().length() == 0)) {
        break;
    } else if (msg.equals(HELP_EOM)) {
        break;
    } else if (msg.equals(key)) {
        break;
    }
    System.out.println(msg);
  }
  System.out.println("");

}

/**
 * Gets the option value from the next argument in the <tt>String []</tt>
 * passed to an instance.
 *
 * @param  i          argument index
 * @param  opts       array of all arguments
 * @param  optlong    long option name
 * @param  prev_value previous value
 */
public String getOptionValue(int i, String opts[], String optlong,
                                    String prev_value)
    throws WebAdminException {

  // verify there is an option value
  if (i >= opts.length) {
    throw new WebAdminException("cli_err_09", optlong.substring(2));
  }
  // A value starting with "-" is taken as a missing value, so values can never begin with a dash.
  if (opts[i].startsWith("-")) {
    throw new WebAdminException("cli_err_09", optlong.substring(2));
  }
  // A non-null previous value means the option was repeated.
  if (prev_value != null) {
    throw new WebAdminException("cli_err_10", optlong.substring(2));
  }

  return opts[i];
}

/**
 *  Removes starting and ending quotes from value.
 *
 *  @param  value   string to be stripped
 */
public String stripQuotes(String value) {
  // The trailing quote is removed only when a leading one was present. "\"abc\"" and "\"abc" both
  // give "abc", while "abc\"" is unchanged.
  if (value.startsWith("\"")) {
    value = value.substring(1);
    if (value.endsWith("\"")) {
      value = value.substring(0, value.length()-1);
    }
  }
  return value;
}

/**
 * Return logger
 *
 * @return logger
 */
public WebUtilLogger getLogger() {
 return logger;
}

/**
 * Prints information message.
 *
 * @param  key    message key
 * @param  arg1   message parameter 1
 */
public void printInfo(String key, String arg1) {
 printMessage(2, key, arg1, null, null);
}

/**
 * Prints warning message.
 *
 * @param  key    message key
 * @param  arg1   message parameter 1
 */
public void printWarning(String key, String arg1) {
 printMessage(1, key, arg1, null, null);
}

/**
 * Prints error message.
 *
 * @param  key    message key
 * @param  arg1   message parameter 1
 */
public void printError(String key, String arg1) {
 printMessage(0, key, arg1, null, null);
}

/**
 * Prints message.
 *
 * @param  level  message level
 * @param  key    message key
 * @param  arg1   message parameter 1
 * @param  arg2   message parameter 2
 * @param  arg3   message parameter 3
 */
public String printMessage(int level, String key, String arg1, String arg2,
                           String arg3) {
    // Null parameters are shown as "(null)" in the formatted message.
    WebAdminException ax = new WebAdminException(key,
                        ((arg1 == null) ? "(null)" : arg1),
                        ((arg2 == null) ? "(null)" : arg2),
                        ((arg3 == null) ? "(null)" : arg3));
    return printMessage(level, ax);
}

/**
 * Prints message.
 *
 * @param  level  message level
 * @param  ax     admin exception
 */
public String printMessage(int level, WebAdminException ax) {
    String msg = ax.getLocalizedMessage();
    printMessage(level, msg);
    return msg;
}

/**
 * Prints message.
 *
 * @param  level  message level
 * @param  msg    message
 */
public void printMessage(int level, String msg) {

  // When a logger is set, all output goes through it. Otherwise errors (level 0) go to stderr, and
  // warnings and info go to stdout.
  if (logger != null) {
    logger.log(msg, level);
  } else if (level == 0) {
    System.err.println(msg);
  } else {
    System.out.println(msg);
  }

}

} // WebAdminUtil
