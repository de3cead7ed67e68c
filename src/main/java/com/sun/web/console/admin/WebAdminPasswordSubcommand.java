/*
 * Runs the "password" subcommand: it parses the option string, requires exactly one of -a, -k, -t
 * or -f, loads the instance configuration, opens the log and checks the administrator role. The
 * new passwords are then gathered, either by a confirmed console prompt or from a properties file,
 * checked for length, and passed to the matching WebAdminPassword update methods. Once the log is
 * open, the normal return paths and a rethrown WebAdminException close it first. Failures during
 * the updates are printed and logged, and they become ERR_FAILURE instead of propagating.
 */
package com.sun.web.console.admin;

import com.sun.management.services.common.CCServiceLibrary;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.util.WebUtilLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class WebAdminPasswordSubcommand implements WebAdminSubcommand {
    public static final String SUBCMD_NAME = "password";

    //
    // Class Constants
    //
    private static final String INST_OPT_SHORT = "-i";

    private static final String INST_OPT_LONG = "--instance";

    private static final String ADMINPASS_OPT_SHORT = "-a";

    private static final String ADMINPASS_OPT_LONG = "--adminpassword";

    private static final String KEYPASS_OPT_SHORT = "-k";

    private static final String KEYPASS_OPT_LONG = "--keypassword";

    private static final String TRUSTPASS_OPT_SHORT = "-t";

    private static final String TRUSTPASS_OPT_LONG = "--trustpassword";

    private static final String FILEPASS_OPT_SHORT = "-f";

    private static final String FILEPASS_OPT_LONG = "--file";

    private static final String HELP_OPT_SHORT = "-h";

    private static final String HELP_OPT_LONG = "--help";

    private static final String HELP_OPT_QUEST = "-?";

    private static final String PASSONLY_OPT_LONG = "--passonly";

    /**
     * Properties read from the -f file; any subset of the three may be present.
     */
    private static final String ADMIN_PASSWORD_PROP = "adminpassword";

    private static final String KEY_PASSWORD_PROP = "keypassword";

    private static final String TRUST_PASSWORD_PROP = "trustpassword";

    /**
     * Inclusive length range for both prompted and file passwords, so 8 passes and 33 fails.
     */
    private static final int PSWD_MINLEN = 8;

    private static final int PSWD_MAXLEN = 32;

    private static final String DEBUG_OPT_LONG = "--debug";

    //
    // Private Constants
    //
    private static final String HELP_PREFIX = "pass_help_";

    //
    // Class Constants
    //
    private static final String FS = File.separator;

    private String console_conf;

    private WebUtilLogger logger = null;

    private WebAdminUtil util = null;

    /**
     * Starts at 3, is raised to 4 by --debug, and is applied by openLog.
     */
    private int log_level = 3;

    /**
     * Constructor.
     */
    public WebAdminPasswordSubcommand(String consoleConf) {
        this.console_conf = consoleConf;
        this.logger = new WebUtilLogger(SUBCMD_NAME);
        this.util = new WebAdminUtil(SUBCMD_NAME, logger);
    }

    /**
     * Execute the subcommand.
     */
    public int execute(String[] args) throws WebAdminException {
        String instance_name = null;
        // In this subcommand the admin update always uses the name "admin".
        String user_name = "admin";
        String admin_pswd = null;
        String key_pswd = null;
        String trust_pswd = null;
        String pass_file = null;
        boolean bKeypass = false;
        boolean bTrustpass = false;
        boolean bAdminpass = false;
        boolean bPassonly = false;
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

        // Each token is split on ARG_SEPARATOR and then has its quotes stripped before it is
        // matched.
        String[] opts = args[1].split(ARG_SEPARATOR);
        boolean bOptions = true;
        String err = null;
        int count = 0;

        for (int i = 0; i < opts.length; i++) {

            opt = util.stripQuotes(opts[i]);

            if (bOptions && (opt.equals(HELP_OPT_SHORT) ||
                    opt.equals(HELP_OPT_LONG) || opt.equals(HELP_OPT_QUEST))) {
                util.showHelp(HELP_PREFIX, false);
                return ERR_SUCCESS;

            } else if (bOptions && (opt.equals(INST_OPT_SHORT) ||
                    opt.equals(INST_OPT_LONG))) {
                // The value is the next token, so i is advanced past it; getOptionValue gets the
                // new index and the previous value.
                i += 1;
                instance_name = util.getOptionValue(i, opts, INST_OPT_LONG,
                        instance_name);

            } else if (bOptions && (opt.equals(FILEPASS_OPT_SHORT) ||
                    opt.equals(FILEPASS_OPT_LONG))) {
                i += 1;
                pass_file = util.getOptionValue(i, opts, FILEPASS_OPT_LONG,
                        pass_file);
                // count tallies -f, -t, -k and -a; --instance, --passonly and --debug do not
                // count.
                count += 1;

            } else if (bOptions && (opt.equals(TRUSTPASS_OPT_SHORT) ||
                    opt.equals(TRUSTPASS_OPT_LONG))) {
                // Repeating the same flag, such as "-k --keypassword", gives cli_err_10.
                if (bTrustpass) {
                    err = "cli_err_10";
                    break;
                }
                bTrustpass = true;
                count += 1;

            } else if (bOptions && (opt.equals(KEYPASS_OPT_SHORT) ||
                    opt.equals(KEYPASS_OPT_LONG))) {
                if (bKeypass) {
                    err = "cli_err_10";
                    break;
                }
                bKeypass = true;
                count += 1;

            } else if (bOptions && (opt.equals(ADMINPASS_OPT_SHORT) ||
                    opt.equals(ADMINPASS_OPT_LONG))) {
                if (bAdminpass) {
                    err = "cli_err_10";
                    break;
                }
                bAdminpass = true;
                count += 1;

            } else if (bOptions && opt.equals(PASSONLY_OPT_LONG)) {
                // Update the password store only, not the running service
                bPassonly = true;

            } else if ( bOptions && opt.equals(DEBUG_OPT_LONG) ) {
                // Raise the log level
                log_level = 4;

            } else {
                // An unknown dash token gives cli_err_15 and any bare token gives cli_err_08; both
                // stop parsing and leave opt holding the token shown in the error.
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

        if (count == 0) {
            util.printError("comm_err_04", null);
            return ERR_FAILURE;
        }
        // For example, "-a -k" gives a count of 2 and fails with comm_err_05; no flags gives
        // comm_err_04.
        if (count > 1) {
            util.printError("comm_err_05", null);
            return ERR_FAILURE;
        }

        // Check for the availability of instance configuration
        Properties env = util.getConfigProperties(console_conf, instance_name);

        // Returns before the log is opened, so there is nothing to close.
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

        try {
        // Prompts run only after the role check; because count is exactly 1, at most one of these
        // three prompts runs.
        if ( bAdminpass ) {
            String prompt = (new WebAdminException(
                "pass_prompt_01")).getMessage();
            admin_pswd = getPassword(prompt);
        }

        if (bKeypass) {
            String prompt = (new WebAdminException(
                "pass_prompt_02")).getMessage();
            key_pswd = getPassword(prompt);
        }

        if (bTrustpass) {
            String prompt = (new WebAdminException(
                "pass_prompt_03")).getMessage();
            trust_pswd = getPassword(prompt);
        }

        // File mode reads all three keys, and each key present leads to an update.
        if (pass_file != null) {
            admin_pswd = null;
            key_pswd = null;

            Properties props = new Properties();
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(pass_file);
                props.load(fis);

                admin_pswd = props.getProperty(ADMIN_PASSWORD_PROP);
                key_pswd = props.getProperty(KEY_PASSWORD_PROP);
                trust_pswd = props.getProperty(TRUST_PASSWORD_PROP);
            } catch (Exception ex) {
                throw new WebAdminException("pass_err_12", pass_file,
                    ex.getLocalizedMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                        // Silent catch.
                    }
                }
            }

            // A file with none of the three keys fails with pass_err_01.
            if (admin_pswd == null && key_pswd == null && trust_pswd == null) {
                throw new WebAdminException("pass_err_01");
            }

            // File values are not trimmed, unlike prompted ones; a 7-character value fails here
            // with the pass_prompt_07 key.
            if ( admin_pswd != null &&
                    (admin_pswd.length() < PSWD_MINLEN ||
                    admin_pswd.length() > PSWD_MAXLEN)) {
                throw new WebAdminException("pass_prompt_07");
            }

            if ( key_pswd != null &&
                    (key_pswd.length() < PSWD_MINLEN ||
                    key_pswd.length() > PSWD_MAXLEN)) {
                throw new WebAdminException("pass_prompt_07");
            }

            if ( trust_pswd != null &&
                    (trust_pswd.length() < PSWD_MINLEN ||
                    trust_pswd.length() > PSWD_MAXLEN)) {
                throw new WebAdminException("pass_prompt_07");
            }
        }
        } catch (WebAdminException ex) {
            // Closes the log and then passes the error to the caller unchanged.
            ConsoleConfigLog.close();
            throw ex;
        }

        stat = ERR_SUCCESS;

        try {
            WebAdminPassword wap = new WebAdminPassword(env, util);

            // Updates run in the order admin, keystore, truststore; an exception skips any update
            // not yet run.
            if ( admin_pswd != null ) {
                wap.updateAdminPassword(user_name, admin_pswd, bPassonly);
            }

            if ( key_pswd != null ) {
                wap.updateKeystorePassword(key_pswd, bPassonly);
            }

            if ( trust_pswd != null ) {
                wap.updateTruststorePassword(trust_pswd, bPassonly);
            }

        } catch (WebAdminException ax) {
            // A WebAdminException is printed, logged and turned into ERR_FAILURE rather than
            // rethrown.
            util.printMessage(0, ax);
            ConsoleConfigLog.log(1,
                "log_adm_02", ax.getMessage());
            stat = ERR_FAILURE;
        } catch (Exception ex) {
            // Any other exception is reported under pass_err_02.
            util.printError("pass_err_02", ex.getLocalizedMessage());
            ConsoleConfigLog.log(1, "log_adm_02",
                ex.getMessage());
            stat = ERR_FAILURE;
        }

        ConsoleConfigLog.close();
        return stat;
    }

    /**
     * Returns the localized one line description of the sub-command.
     */
    public String getDescription() {
        WebAdminException ax = new WebAdminException("usage_100");
        return ax.getLocalizedMessage();
    }

    /**
     * Allows up to three attempts: read, trim, require PSWD_MINLEN to PSWD_MAXLEN characters, read
     * a confirmation and compare. For example, "short" (5 characters) prints the pass_prompt_07
     * text and moves on to the next attempt. After three failures pass_err_04 is thrown.
     */
    private String getPassword(String prompt) throws WebAdminException {

        String pp = (new WebAdminException("pass_prompt_04", prompt)).
            getLocalizedMessage();

        String cp = (new WebAdminException("pass_prompt_05")).
            getLocalizedMessage();

        String bp = (new WebAdminException("pass_prompt_06")).
            getLocalizedMessage();

        String bm = (new WebAdminException("pass_prompt_07")).
            getLocalizedMessage();

        String password = null;

        for (int i = 0; i < 3; i++) {

            System.out.println(pp);
            password = CCServiceLibrary.getPassword();

            if (password == null) {
                System.out.println(bm);
                continue;
            }

            password = password.trim();

            if ( (password.length() < PSWD_MINLEN ) ||
                    (password.length() > PSWD_MAXLEN) ) {
                System.out.println(bm);
                password = null;
                continue;
            }

            System.out.println(cp);
            String confirm = CCServiceLibrary.getPassword();

            // A blank confirmation is treated as bad input and prints the pass_prompt_07 text, not
            // the mismatch text.
            if (confirm == null || confirm.trim().length() == 0) {
                System.out.println(bm);
                password = null;
                continue;
            }
            confirm = confirm.trim();

            if (!password.equals(confirm)) {
                System.out.println(bp);
                password = null;
                continue;

            }
            break;
        }

        if (password == null) {
            throw new WebAdminException("pass_err_04");
        }

        return password;

    }
}
