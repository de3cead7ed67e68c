/*
 * Runs the "reload" subcommand: it parses the option string for an optional instance and a
 * required context name, then loads the instance configuration, opens the log and checks the
 * administrator role. It then calls WebAdminAble.processWebModule with the action "reload" and
 * that context. Any failure there is printed and logged, and it yields ERR_FAILURE; the log is
 * closed before the normal returns.
 */
package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.util.Properties;

/**
 * Processes the "reload" sub-command.
 */
public class WebAdminReloadSubcommand implements WebAdminSubcommand {
    public static final String SUBCMD_NAME = "reload";

    public static final String SUBCMD_FILL = "      ";

    //
    // Class Constants
    //
    private static final String INST_OPT_SHORT = "-i";

    private static final String INST_OPT_LONG = "--instance";

    private static final String NAME_OPT_SHORT = "-x";

    private static final String NAME_OPT_LONG = "--context";

    private static final String HELP_OPT_SHORT = "-h";

    private static final String HELP_OPT_LONG = "--help";

    private static final String HELP_OPT_QUEST = "-?";

    private static final String DEBUG_OPT_LONG = "--debug";

    //
    // Private Constants
    //
    private static final String HELP_PREFIX = "reload_help_";

    private static final String FS = File.separator;

    private String console_conf;

    private WebUtilLogger logger = null;

    private WebAdminUtil util = null;

    private int log_level = 3;

    /**
     * Constructor.
     */
    public WebAdminReloadSubcommand(String consoleConf) {
        this.console_conf = consoleConf;
        this.logger = new WebUtilLogger(SUBCMD_NAME);
        this.util = new WebAdminUtil(SUBCMD_NAME, logger);
    }

    /**
     * Process "reload" sub-command.
     */
    public int execute(String[] args) throws WebAdminException {
        String app_name = null;
        String instance_name = null;
        String opt = null;
        int stat = ERR_SUCCESS;

        // All options arrive together in args[1]; more than two elements is an error.
        if (args.length > 2) {
            util.printError("cli_err_02", null);
            return ERR_FAILURE;
        }

        // A single element or a blank option string shows help and counts as success.
        if ((args.length == 1 || args[1].trim().length() == 0)) {
            util.showHelp(HELP_PREFIX, true);
            return ERR_SUCCESS;
        }

        String[] opts = args[1].split(ARG_SEPARATOR);
        boolean bOptions = true;
        String err = null;

        for (int i = 0; i < opts.length; i++) {

            opt = util.stripQuotes(opts[i]);

            if (bOptions && (opt.equals(HELP_OPT_SHORT) ||
                    opt.equals(HELP_OPT_LONG) || opt.equals(HELP_OPT_QUEST))) {
                util.showHelp(HELP_PREFIX, false);
                return ERR_SUCCESS;

            } else if (bOptions && (opt.equals(INST_OPT_SHORT) ||
                    opt.equals(INST_OPT_LONG))) {
                // The value is the next token, so i is advanced past it before getOptionValue
                // reads it.
                i += 1;
                instance_name = util.getOptionValue(i, opts, INST_OPT_LONG,
                        instance_name);

            } else if (bOptions && (opt.equals(NAME_OPT_SHORT) ||
                    opt.equals(NAME_OPT_LONG))) {
                i += 1;
                app_name = util.getOptionValue(i, opts, NAME_OPT_LONG,
                        app_name);

            } else if ( bOptions && opt.equals(DEBUG_OPT_LONG) ) {
                // Raise the log level
                log_level = 4;

            } else {
                // An unknown dash token gives cli_err_15 and a bare token gives cli_err_08; opt
                // keeps the token for the error message.
                if (opt.startsWith("-")) {
                    err = "cli_err_15";
                } else {
                    // It is the operand. No more options can follow
                    bOptions = false;
                    err = "cli_err_08";
                }
                break;
            }
        }

        if (err != null) {
            util.printError(err, opt);
            return ERR_FAILURE;
        }

        // The context is required, and a missing or empty value fails with comm_err_01 before any
        // configuration is loaded.
        if (app_name == null || app_name.length() == 0) {
            util.printError("comm_err_01", null);
            return ERR_FAILURE;
        }

        // Check for the availability of instance configuration
        Properties env = util.getConfigProperties(console_conf, instance_name);

        if (env == null) {
            return ERR_FAILURE;
        }

        // Open log file
        util.openLog(env, log_level);

        // Check for administrator role
        if (!util.isUserAdmin()) {
            // Closes the log opened above before refusing.
            ConsoleConfigLog.close();
            return ERR_FAILURE;
        }

        stat = ERR_SUCCESS;

        try {
            WebAdminAble waa = new WebAdminAble(env, util);
            // The subcommand name is passed as the action, so WebAdminAble handles the reload.
            waa.processWebModule(SUBCMD_NAME, app_name);

        } catch (WebAdminException ax) {
            String msg = util.printMessage(0, ax);
            ConsoleConfigLog.log(1,
                "log_adm_02", msg);
            stat = ERR_FAILURE;

        } catch (Exception ex) {
            // Unexpected exceptions are wrapped as comm_err_03, so they are printed and logged the
            // same way as WebAdminExceptions.
            WebAdminException wex = new WebAdminException("comm_err_03", 
                ex.getLocalizedMessage());
            String msg = util.printMessage(0, wex);
            ConsoleConfigLog.log(1, "log_adm_02", msg);
            stat = ERR_FAILURE;
        }

        ConsoleConfigLog.close();
        return stat;
    }

    /**
     * Returns the localized one line description of the sub-command.
     */
    public String getDescription() {
        WebAdminException ax = new WebAdminException("usage_105");
        return ax.getLocalizedMessage();
    }
}
