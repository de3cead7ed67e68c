/*
 * Parses the options of the list subcommand and runs a listing of console resources for one
 * console instance. execute reads a single option string, sets flags for applications, libraries,
 * login modules and properties, plus detail, regnot and debug modes. After parsing succeeds it
 * loads the instance configuration, opens the log at the chosen level and hands the flags to
 * WebAdminList.list. Any failure becomes ERR_FAILURE after its message is printed. getDescription
 * supplies the localized one-line summary of the subcommand.
 */
package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.Properties;

/**
 * A class to perform 'list' subcommand functions.
 * All error messages are displayed through console error logging
 * mechansim as well as display framework.
 */
public class WebAdminListSubcommand implements WebAdminSubcommand {

    //
    // Subcommand name.
    //

    public static final String SUBCMD_NAME = "list";

    //
    // Subcommand options.
    //

    private static final String INST_OPT_SHORT  = "-i";
    private static final String INST_OPT_LONG   = "--instance";
    private static final String DET_OPT_SHORT   = "-d";
    private static final String DET_OPT_LONG    = "--detail";
    private static final String APP_OPT_SHORT   = "-a";
    private static final String APP_OPT_LONG    = "--application";
    private static final String LIB_OPT_SHORT   = "-l";
    private static final String LIB_OPT_LONG    = "--library";
    private static final String MOD_OPT_SHORT   = "-m";
    private static final String MOD_OPT_LONG    = "--module";
    private static final String PROP_OPT_SHORT  = "-p";
    private static final String PROP_OPT_LONG   = "--property";
    private static final String HELP_OPT_SHORT  = "-h";
    private static final String HELP_OPT_LONG   = "--help";
    private static final String HELP_OPT_QUEST  = "-?";
    /**
     * Debug and regnot have only a long form, and every option is matched case-sensitively.
     */
    private static final String DEBUG_OPT_LONG  = "--debug";
    private static final String REGNOT_OPT_LONG = "--regnot";

    //
    // Private constants
    //

    private static final String HELP_PREFIX = "list_help_";

    // Path constants

    private static final String FS = File.separator;

    //
    // Private data.
    //

    /**
     * The path to the configuration directory.
     */
    private String console_conf;

    /**
     * An utilities logger.
     */
    private WebUtilLogger logger = null;

    /**
     * Common list of utilities.
     */
    private WebAdminUtil util = null;

    /**
     * The level of logging.
     */
    private int log_level = 3;

    //
    // Constructor.
    //

    public WebAdminListSubcommand(String consoleConf) {
        console_conf = consoleConf;
        // The utility object shares this logger, so help, errors and option values all go out
        // under the list subcommand name.
        logger = new WebUtilLogger(SUBCMD_NAME);
        util = new WebAdminUtil(SUBCMD_NAME, logger);
    }

    //
    // Public API.
    //

    public int execute(String [] args) throws WebAdminException {

        String instance_name = null;

        boolean bRegnot      = false;
        boolean bDetail      = false;
        boolean bApplication = false;
        boolean bLibrary     = false;
        boolean bModule      = false;
        boolean bProperty    = false;
        int opt_count = 0;

        // Place-holder to keep the last parsed command argument.
        String opt = null;
        int stat = ERR_SUCCESS;
        // Only args[1] is read, as one string that holds every option, so a third element is
        // rejected before any parsing.
        if (args.length > 2) {
            // Too many arguments.
            util.printError("cli_err_02", null);
            return ERR_FAILURE;
        }
        String [] opts = new String[0];
        // With args of length one, or with args[1] made only of blanks such as "  ", opts stays
        // empty, the loop never runs and all four resource types are listed.
        if ((args.length == 1) || (args[1].trim().length() == 0)) {
            // Force the listing of all objects if none
            // of the options is provided.
            bApplication = true;
            bLibrary     = true;
            bModule      = true;
            bProperty    = true;
        } else {
            opts = args[1].split(ARG_SEPARATOR);
        }
        // Process arguments
        boolean bOptions = true;
        String err = null;
        for (int i = 0; i < opts.length; i++) {
            // Quotes are stripped before the token is compared, so a quoted option name such as
            // "-a" in quotes still matches.
            opt = util.stripQuotes(opts[i]);
            if (bOptions) {
                if (opt.equals(HELP_OPT_SHORT) ||
                    opt.equals(HELP_OPT_LONG)  ||
                    opt.equals(HELP_OPT_QUEST)) {
                    util.showHelp(HELP_PREFIX, false);
                    // Return with SUCCESS code when using '--help' option.
                    return ERR_SUCCESS;
                } else if (opt.equals(INST_OPT_SHORT) ||
                           opt.equals(INST_OPT_LONG)) {
                    // The pre-increment makes the following token the instance value, and the loop
                    // then moves past it instead of treating it as an option.
                    instance_name =
                        util.getOptionValue(++i, opts, INST_OPT_LONG,
                                            instance_name);
                    continue;
                } else if (opt.equals(DET_OPT_SHORT) ||
                           opt.equals(DET_OPT_LONG)) {
                    bDetail = true;
                    continue;
                } else if (opt.equals(APP_OPT_SHORT) ||
                           opt.equals(APP_OPT_LONG)) {
                    bApplication = true;
                    // Only the four resource-type options increase opt_count; detail, instance,
                    // regnot and debug leave it unchanged.
                    opt_count++;
                    continue;
                } else if (opt.equals(LIB_OPT_SHORT) ||
                           opt.equals(LIB_OPT_LONG)) {
                    bLibrary = true;
                    opt_count++;
                    continue;
                } else if (opt.equals(MOD_OPT_SHORT) ||
                           opt.equals(MOD_OPT_LONG)) {
                    bModule = true;
                    opt_count++;
                    continue;
                } else if (opt.equals(PROP_OPT_SHORT) ||
                           opt.equals(PROP_OPT_LONG)) {
                    bProperty = true;
                    opt_count++;
                    continue;
                } else if (opt.equals(REGNOT_OPT_LONG)) {
                    bRegnot = true;
                    continue;
                } else if (opt.equals(DEBUG_OPT_LONG)) {
                    // The raised level takes effect only when the log is opened after parsing.
                    log_level = 4;
                    continue;
                }
            }
            // The first token that is not recognized stops parsing: a leading dash means an
            // unknown option, anything else a stray operand, and that token is passed to the error
            // message.
            if (opt.startsWith("-")) {
                err = "cli_err_15";
            } else {
                bOptions = false;
                err = "cli_err_08";
            }
            break;
        }
        if (err != null) {
            util.printError(err, opt);
            return ERR_FAILURE;
        }

        // List everything if no resource type options have been provided.
        if (opt_count == 0) {
            // For example, "-d" alone leaves opt_count at zero and lists every type in detail,
            // while "--regnot -a" lists only applications.
            bApplication = true;
            bLibrary     = true;
            bModule      = true;
            bProperty    = true;
        }

        // Load the configuration file.
        Properties env = util.getConfigProperties(console_conf,
                                                  instance_name);
        // A null configuration ends the command before the log is opened or any listing starts.
        if (env == null) {
            return ERR_FAILURE;
        }

        // Open the log.
        util.openLog(env, log_level);

        // Crate an instance of the class which will process this subcommand.
        stat = ERR_SUCCESS;
        try {
            WebAdminList wal = new WebAdminList(env, util);
            wal.list(bApplication, bLibrary, bModule, bProperty,
                     bDetail, bRegnot);
        } catch (WebAdminException ax) {
            // WebAdminException already carries its own message id, so it is printed as is, while
            // any other exception is reported under the generic list error with its message.
            util.printMessage(0, ax);
            stat = ERR_FAILURE;
        } catch (Exception ex) {
            util.printError("list_err_01", ex.getLocalizedMessage());
            stat = ERR_FAILURE;
        }

        // Close CCS logger.
        ConsoleConfigLog.close();

        // stat stays ERR_SUCCESS only when the listing finished without an exception, and the log
        // is closed in both cases once it has been opened.
        return stat;

    }

    public String getDescription() {
        // Create the exception to get the text for the subcommand
        // description.
        WebAdminException ax = new WebAdminException("usage_108");
        // A WebAdminException is created here only to look up the localized usage text, and it is
        // never thrown.
        return ax.getLocalizedMessage();
    }
}
