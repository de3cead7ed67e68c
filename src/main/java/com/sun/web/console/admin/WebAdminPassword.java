/*
 * Stores and changes the console's admin, keystore and truststore passwords, and checks an admin
 * name and password against the stored ones. The store lives at
 * console_conf/console_instance/.pswd, taken from the environment properties once in the
 * constructor, and each method opens its own ConsoleConfigPasswordManager on that path. Each
 * update method follows the same steps: load, read the old value, set the new one, save, then
 * optionally push the change to a running console service, then commit, restrict the file to root
 * and log. A local errmsg key is moved forward before each step, so a failure is reported with the
 * key of the step that broke. The two verify methods get a name and password from the console or
 * from a properties file, and both hand them to verifyNameAndPassword.
 */
package com.sun.web.console.admin;

import com.sun.management.services.common.CCServiceLibrary;
import com.sun.web.console.config.ConsoleConfigFactory;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigPasswordManager;
import com.sun.web.console.config.ConsoleConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Password manager common code.
 */
public class WebAdminPassword {
    /**
     * Property key for the user name in the file passed to verifyAdminPasswordFile.
     */
    public static final String ADMIN_USERNAME = "username";

    /**
     * Property key for the password in that same file.
     */
    public static final String ADMIN_PASSWORD = "password";

    //
    // Class Constants
    //
    private static final String FS = File.separator;

    /**
     * Must supply console_conf and console_instance for the store path; getService also reads it.
     */
    private Properties env = null;

    private WebAdminUtil util = null;

    private String path = null;

    /**
     * Constructor.
     */
    public WebAdminPassword(Properties environment, WebAdminUtil adminutil)
            throws WebAdminException {

        this.env = environment;
        this.util = adminutil;
        // The path is fixed here, so later changes to the env properties do not move the store.
        this.path = getPasswordStorePath();
    }

    /**
     * Updates the admin name and/or password in the 
     *      data store with the given values.
     * Also updates at the web container if configured,
     *      unless "bPassonly" is set.
     */
    public synchronized void updateAdminPassword(String admin_user,
            String admin_pswd, boolean bPassonly) throws WebAdminException {

        String errmsg = null;
        ConsoleConfigPasswordManager mgr =
            new ConsoleConfigPasswordManager(path);
        // Taken before the try block, so a service that fails to start raises comm_err_02 and the
        // store is never loaded.
        ConsoleConfigService service = getService(bPassonly);

        String old_name = null;
        String old_pswd = null;

        // The message text of pass_prompt_01 names the password being changed, both in the success
        // log and in any wrapped exception.
        String identity = (new WebAdminException(
            "pass_prompt_01")).getMessage();

        try {
            errmsg = "pass_err_07";
            mgr.load();

            errmsg = "pass_err_03";
            old_pswd = mgr.getValue("admin_pswd");
            old_name = mgr.getValue("admin_name");
            // A store without an admin_name entry is treated as if the name were "admin".
            if (old_name == null) {
                old_name = "admin";
            }

            // A null admin_user keeps the stored name and sends that name to the service; with no
            // stored name and a null argument, the service receives "admin".
            if (admin_user != null) {
                mgr.setValue("admin_name", admin_user);
            } else {
                admin_user = old_name;
            }

            mgr.setValue("admin_pswd", admin_pswd);

            errmsg = "pass_err_13";
            // The store is saved before the service reset and committed only after it, so if
            // resetAdminPassword throws, commit is skipped and pass_err_08 is reported.
            mgr.save(false);

            // The service is null when bPassonly is set or the instance is not configured, and
            // then only the store changes.
            if (!bPassonly && (service != null)) {
                errmsg = "pass_err_08";
                service.resetAdminPassword(admin_user, old_pswd, admin_pswd);
            }

            errmsg = "pass_err_14";
            mgr.commit();

            // Runs only after a successful commit.
            CCServiceLibrary.makeFilePrivate(path, "root", true);

            ConsoleConfigLog.log(3,
                "log_adm_14", identity);

        } catch (Exception ex) {
            // Every exception, runtime ones included, is wrapped with the key of the current step,
            // the cause's message and the identity text.
            throw new WebAdminException(errmsg, ex.getLocalizedMessage(),
                identity);
        }
    }

    /**
     * Updates the key storage password in the 
     *      data store with the given value.
     * Also updates at the web container if configured,
     *      unless "bPassonly" is set.
     */
    public synchronized void updateKeystorePassword(String key_pswd,
            boolean bPassonly) throws WebAdminException {

        String errmsg = null;
        ConsoleConfigPasswordManager mgr =
            new ConsoleConfigPasswordManager(path);
        ConsoleConfigService service = getService(bPassonly);

        String old_pswd = null;

        String identity = (new WebAdminException(
            "pass_prompt_02")).getMessage();

        try {
            errmsg = "pass_err_07";
            mgr.load();

            errmsg = "pass_err_03";
            // Same load, save, reset, commit order as the admin update, under the keystore_pswd
            // key; the old value may be null and is passed to the service as it is.
            old_pswd = mgr.getValue("keystore_pswd");
            mgr.setValue("keystore_pswd", key_pswd);

            errmsg = "pass_err_13";
            mgr.save(false);

            if (!bPassonly && (service != null)) {
                errmsg = "pass_err_08";
                service.resetKeystorePassword(old_pswd, key_pswd);
            }

            errmsg = "pass_err_14";
            mgr.commit();

            CCServiceLibrary.makeFilePrivate(path, "root", true);

            ConsoleConfigLog.log(3,
                "log_adm_14", identity);

        } catch (Exception ex) {
            throw new WebAdminException(errmsg, ex.getLocalizedMessage(),
                identity);
        }
    }

    /**
     * Updates the trust storage password in the 
     *      data store with the given value.
     * Also updates at the web container if configured,
     *      unless "bPassonly" is set.
     */
    public synchronized void updateTruststorePassword(String trust_pswd,
            boolean bPassonly) throws WebAdminException {

        String errmsg = null;
        ConsoleConfigPasswordManager mgr =
            new ConsoleConfigPasswordManager(path);
        ConsoleConfigService service = getService(bPassonly);

        String old_pswd = null;

        String identity = (new WebAdminException(
            "pass_prompt_03")).getMessage();

        try {
            errmsg = "pass_err_07";
            mgr.load();

            errmsg = "pass_err_03";
            // Same order again, under the truststore_pswd key.
            old_pswd = mgr.getValue("truststore_pswd");
            mgr.setValue("truststore_pswd", trust_pswd);

            errmsg = "pass_err_13";
            mgr.save(false);

            if (!bPassonly && (service != null)) {
                errmsg = "pass_err_08";
                service.resetTruststorePassword(old_pswd, trust_pswd);
            }

            errmsg = "pass_err_14";
            mgr.commit();

            CCServiceLibrary.makeFilePrivate(path, "root", true);

            ConsoleConfigLog.log(3,
                "log_adm_14", identity);

        } catch (Exception ex) {
            throw new WebAdminException(errmsg, ex.getLocalizedMessage(),
                identity);
        }
    }

    /**
     * Verify the admin password.
     * Prompts the user to enter the password.
     */
    public void verifyAdminPassword(String username)
            throws WebAdminException {

        String password = null;

        String prompt = (new WebAdminException("pass_prompt_01")).
            getLocalizedMessage();

        // The pass_prompt_01 text is inserted into the pass_prompt_04 message to form the prompt.
        String pp = (new WebAdminException("pass_prompt_04", prompt)).
            getLocalizedMessage();

        System.out.println(pp);
        // Read once, with no retry, trimming or length check, before the comparison.
        password = CCServiceLibrary.getPassword();

        verifyNameAndPassword(username, password);
    }

    /**
     * Verify the admin password.
     * Uses password file.
     */
    public void verifyAdminPasswordFile(String pswdfile)
            throws WebAdminException {

        String username = null;
        String password = null;
        Properties props = new Properties();
        FileInputStream fis = null;
        WebAdminException aex = null;

        try {
            fis = new FileInputStream(pswdfile);
            props.load(fis);

            username = props.getProperty(ADMIN_USERNAME);
            password = props.getProperty(ADMIN_PASSWORD);
        } catch (Exception ex) {
            // The failure is held rather than thrown, so the stream is closed first.
            aex = new WebAdminException("pass_err_12", pswdfile,
                        ex.getLocalizedMessage());
        }

        if (fis != null) {
            try {
                fis.close();
            } catch (Exception cex) {
                // Silent catch
            }
        }

        if (aex != null) {
            throw aex;
        }

        // A missing username or password key leaves a null value, and it is rejected as
        // pass_err_11.
        verifyNameAndPassword(username, password);
    }

    private ConsoleConfigService getService(boolean bPassonly) 
            throws WebAdminException {
        ConsoleConfigService service = null;

        // A service is built only when bPassonly is false and util reports the instance as
        // configured; otherwise null is returned.
        if (!bPassonly && util.isInstanceConfigured(env)) {
            try {
                String inst = env.getProperty("console_instance");
                ConsoleConfigFactory factory = new ConsoleConfigFactory();
                service = factory.createConsoleConfigService(env, inst);
                service.initialize();
            } catch (Exception ex) {
                // Any failure during creation or initialize becomes comm_err_02.
                throw new WebAdminException("comm_err_02",
                    ex.getLocalizedMessage());
            }
        }

        return service;
    }

    private void verifyNameAndPassword(String username, String password)
            throws WebAdminException {

        // Null input gets the same pass_err_11 as a wrong password, so the caller cannot tell the
        // two apart.
        if (username == null || password == null) {
            throw new WebAdminException("pass_err_11");
        }

        ConsoleConfigPasswordManager mgr = null;
        try {
            mgr = new ConsoleConfigPasswordManager(path);
            mgr.load();
        } catch (Exception ex) {
            throw new WebAdminException("pass_err_07", ex.getLocalizedMessage());
        }

        String admin_user = "";
        String admin_pswd = "";

        try {
            admin_user = mgr.getValue("admin_name");
            admin_pswd = mgr.getValue("admin_pswd");
        } catch (Exception ex) {
            throw new WebAdminException("pass_err_09",
                ex.getLocalizedMessage());
        }

        // A store that lacks either entry gives pass_err_10, which is kept apart from a mismatch.
        if (admin_user == null || admin_pswd == null) {
            throw new WebAdminException("pass_err_10");
        }

        // Exact, case-sensitive comparison of both values, with no trimming.
        if (!username.equals(admin_user) ||
            !password.equals(admin_pswd)) {

            throw new WebAdminException("pass_err_11");
        }
    }

    /**
     * Allows up to three attempts: read, trim, require 6 to 32 characters, read a confirmation,
     * trim it and compare. Bad input prints the pass_prompt_07 text and a mismatch prints the
     * pass_prompt_06 text, and each starts the next attempt. After three failures pass_err_04 is
     * thrown.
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

            // Trimming makes "  secret1 " count as 7 characters, which passes the length check.
            password = password.trim();

            if ( (password.length() < 6) || (password.length() > 32) ) {
                System.out.println(bm);
                password = null;
                continue;
            }

            System.out.println(cp);
            String confirm = CCServiceLibrary.getPassword();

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
            // Only a confirmed password reaches this point, so the check after the loop sees it as
            // non-null.
            break;
        }

        if (password == null) {
            throw new WebAdminException("pass_err_04");
        }

        return password;

    }

    /**
     * Returns the password store path.
     *
     * @return  Password store path.
     */
    private String getPasswordStorePath() {
        String base = env.getProperty("console_conf");
        String inst = env.getProperty("console_instance");

        // For example, console_conf /etc/c and instance x give /etc/c/x/.pswd with a slash
        // separator; a missing property appears in the path as the text null.
        return base + FS + inst + FS + ".pswd";
    }
}
