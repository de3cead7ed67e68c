package consolehost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

/**
 * Stand-in for the administration connection of a console instance's web container (a host
 * program not available here). It records what it is asked in the instance's
 * container-admin.log and keeps the deployed web applications (context=enabled) in the
 * instance's webmodules.properties.
 */
public class WebContainerAdmin {

    private final File log;
    private final File modules;

    public WebContainerAdmin(File instanceDir) {
        log = new File(instanceDir, "container-admin.log");
        modules = new File(instanceDir, "webmodules.properties");
    }

    public void connect(String user, String password) throws IOException {
        if (user == null || password == null) {
            throw new IOException("no administrator name or password in the password store");
        }
        record("connect as " + user);
    }

    public void disconnect() throws IOException {
        record("disconnect");
    }

    public Properties getWebModules() throws IOException {
        Properties p = new Properties();
        if (modules.exists()) {
            try (InputStream in = new FileInputStream(modules)) {
                p.load(in);
            }
        }
        return p;
    }

    public void deploy(String context, String location) throws IOException {
        Properties p = getWebModules();
        p.setProperty(context, "true");
        save(p);
        record("deploy " + context + " from " + location);
    }

    public void undeploy(String context) throws IOException {
        Properties p = deployed(context);
        p.remove(context);
        save(p);
        record("undeploy " + context);
    }

    public void setEnabled(String context, boolean enabled) throws IOException {
        Properties p = deployed(context);
        p.setProperty(context, String.valueOf(enabled));
        save(p);
        record((enabled ? "enable " : "disable ") + context);
    }

    public void reload(String context) throws IOException {
        deployed(context);
        record("reload " + context);
    }

    public void resetPassword(String which, String oldPassword, String newPassword)
            throws IOException {
        record("reset password of " + which);
    }

    private Properties deployed(String context) throws IOException {
        Properties p = getWebModules();
        if (p.getProperty(context) == null) {
            throw new IOException("no web application " + context + " is deployed");
        }
        return p;
    }

    private void save(Properties p) throws IOException {
        try (OutputStream out = new FileOutputStream(modules)) {
            p.store(out, "Deployed web applications: context=enabled");
        }
    }

    private void record(String what) throws IOException {
        try (PrintWriter w = new PrintWriter(new FileWriter(log, true))) {
            w.println(new Date() + " " + what);
        }
    }
}
