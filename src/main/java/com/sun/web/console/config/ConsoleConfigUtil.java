package com.sun.web.console.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers over a console instance's configuration files.
 */
public final class ConsoleConfigUtil {

    /** The environment file in an instance's folder. */
    public static final String ENV_FILE = "environment.properties";

    private ConsoleConfigUtil() {}

    /**
     * Returns the environment of the instance: its folder's environment.properties, with
     * console_conf (the configuration folder) and console_instance set, and console_log (the
     * folder of the instance logs) the configuration folder unless the file sets it.
     */
    public static Properties getEnvProperties(String confDir, String instance)
            throws IOException {
        Properties env = new Properties();
        try (InputStream in = new FileInputStream(
                new File(new File(confDir, instance), ENV_FILE))) {
            env.load(in);
        }
        env.setProperty("console_conf", confDir);
        env.setProperty("console_instance", instance);
        if (env.getProperty("console_log") == null) {
            env.setProperty("console_log", confDir);
        }
        return env;
    }
}
