package com.sun.web.console.config;

import consolehost.WebContainerAdmin;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Configuration service of a console instance: drives the administration of the instance's web
 * container, logged in as the administrator of the instance's password store.
 */
public class ConsoleConfigService {

    private final File instanceDir;
    private String adminName = null;
    private String adminPassword = null;
    private WebContainerAdmin admin = null;

    public ConsoleConfigService(Properties env, String instance) {
        instanceDir = new File(env.getProperty("console_conf"), instance);
    }

    /**
     * Reads the administrator's name and password from the instance's password store.
     */
    public void initialize() throws IOException {
        ConsoleConfigPasswordManager mgr =
            new ConsoleConfigPasswordManager(new File(instanceDir, ".pswd").getPath());
        mgr.load();
        adminName = mgr.getValue("admin_name");
        adminPassword = mgr.getValue("admin_pswd");
    }

    public void connectAdmin() throws IOException {
        WebContainerAdmin newAdmin = new WebContainerAdmin(instanceDir);
        newAdmin.connect(adminName, adminPassword);
        admin = newAdmin;
    }

    public void disConnectAdmin() throws IOException {
        if (admin != null) {
            admin.disconnect();
            admin = null;
        }
    }

    /**
     * Returns the deployed web applications: their contexts and whether each is enabled.
     */
    public Properties getWebModules() throws IOException {
        return connected().getWebModules();
    }

    public void deployWebModule(String context, String location) throws IOException {
        connected().deploy(context, location);
    }

    public void undeployWebModule(String context) throws IOException {
        connected().undeploy(context);
    }

    public void enableWebModule(String context) throws IOException {
        connected().setEnabled(context, true);
    }

    public void disableWebModule(String context) throws IOException {
        connected().setEnabled(context, false);
    }

    public void reloadWebModule(String context) throws IOException {
        connected().reload(context);
    }

    public void resetAdminPassword(String user, String oldPassword, String newPassword)
            throws IOException {
        connected().resetPassword("admin " + user, oldPassword, newPassword);
    }

    public void resetKeystorePassword(String oldPassword, String newPassword)
            throws IOException {
        connected().resetPassword("keystore", oldPassword, newPassword);
    }

    public void resetTruststorePassword(String oldPassword, String newPassword)
            throws IOException {
        connected().resetPassword("truststore", oldPassword, newPassword);
    }

    private WebContainerAdmin connected() throws IOException {
        if (admin == null) {
            connectAdmin();
        }
        return admin;
    }
}
