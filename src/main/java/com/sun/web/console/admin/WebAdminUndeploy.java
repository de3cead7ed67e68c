package com.sun.web.console.admin;

import com.sun.web.console.config.ConsoleConfigFactory;
import com.sun.web.console.config.ConsoleConfigLog;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.console.config.ConsoleConfigService;

import java.io.File;
import java.util.Properties;

/**
 * This class represents the undeployment of a web module.
 */
public class WebAdminUndeploy {

  //  input parameters
 private Properties env = null;

  // helper class
  private WebAdminUtil		util = null;

  // file separator
  private static final String FS = File.separator;


/**
 * Constructs a web module undeployment object.
 *
 * @param   envProps    environment properties
 * @param   adminUtil   helper class for sub-commands
 */
public WebAdminUndeploy(Properties envProps, WebAdminUtil adminUtil)
    throws WebAdminException {

    // save parameters
    env = envProps;
    util = adminUtil;

}
/**
 * Undeploys the web module.
 *
 * @param  app_name  application ID
 * @param  ctx_name  context ID
 * @param  defer     defer flag
 */
public void undeployWebModule(String app_name, String ctx_name,
                              boolean defer)
    throws WebAdminException {

    String admmsg = null;

    // With defer set, the admin server is never contacted. Only the resource notification is
    // removed, and dep_err_08 is reported instead of dep_err_07.
    if (!defer) {
        // verify the instance is ready
        if (!util.isInstanceConfigured(env)) {
            throw new WebAdminException("comm_err_12");
        }

        // connect to admin server
        ConsoleConfigService service = null;
        String inst = null;
        try {
            inst = env.getProperty("console_instance");
            ConsoleConfigFactory factory = new ConsoleConfigFactory();
            service = factory.createConsoleConfigService(env, inst);
            // A setup failure (comm_err_02) is reported separately from a connection failure
            // (comm_err_07).
            service.initialize();
        } catch (Exception ex) {
            throw new WebAdminException("comm_err_02", ex.getLocalizedMessage());
        }
        try {
            service.connectAdmin();
        } catch (Exception ex) {
            throw new WebAdminException("comm_err_07", ex.getLocalizedMessage());
        }

        // undeploy the web module
        try {
            service.undeployWebModule(ctx_name);
        } catch (Exception ex) {
            try {
                service.disConnectAdmin();
            } catch (Exception dex) {}
            throw new WebAdminException("dep_err_04", ctx_name,
                                                   ex.getLocalizedMessage());
        }

        // disconnect from admin server
        try {
            // The web module is already undeployed by now, so a failed disconnect is ignored
            // rather than failing the command.
            service.disConnectAdmin();
        } catch (Exception ex) {}

        // save message id
        admmsg = "dep_err_07";
    } else {

        // save message id
        admmsg = "dep_err_08";
    }

    // remove resource notification
    ConsoleConfigRegnot ccr = new ConsoleConfigRegnot(getRegnotDir());
    // A missing notification entry is not an error. Only a failed removal of an existing entry
    // throws.
    if (ccr.exists(app_name, ctx_name)) {
        try {
            ccr.remove(app_name, ctx_name);
        } catch (Exception ex) {
            throw new WebAdminException("comm_err_00", ex.getLocalizedMessage());
        }
    }

    // print success
    WebAdminException wex = new WebAdminException(admmsg, ctx_name);
    // Level 2 is printed as an informational message.
    util.printMessage(2, wex);
    ConsoleConfigLog.log(3, "log_adm_04", ctx_name,
                         app_name);

}

/**
 * Returns the resource notification directory of the instance.
 */
private String getRegnotDir() {

  //  build path
  // The path is <console_conf>/<console_instance>/prereg, e.g. conf dir "/etc/cfg" and instance
  // "console" give "/etc/cfg/console/prereg" on Unix. A missing property appears in the path as
  // the text "null".
  return env.getProperty("console_conf")
                + FS + env.getProperty("console_instance")
                + FS + "prereg";

}

} // WebAdminUndeploy
