package com.sun.management.services.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The console's configuration: the properties file named by the system property
 * "console.config", read once. Without it every property is unset and the services use their
 * defaults.
 */
public final class ConsoleConfiguration {

    private static Properties props = null;

    private ConsoleConfiguration() {}

    /**
     * Returns the value of the named property, or null if it is not set.
     */
    public static synchronized String getProperty(String name) {
        if (props == null) {
            props = new Properties();
            String file = System.getProperty("console.config");
            if (file != null) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException ex) {
                    System.err.println("Console configuration not read: " + ex);
                }
            }
        }
        return props.getProperty(name);
    }
}
