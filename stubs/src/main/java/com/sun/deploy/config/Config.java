package com.sun.deploy.config;

import java.util.Arrays;

/**
 * Stand-in for the application launcher's configuration (the launcher can't be had here): which
 * system properties and JVM options a launch file may pass on to the application.
 */
public class Config {
    private static final String[] SECURE_PROPERTIES = {
        "awt.useSystemAAFontSettings", "swing.useSystemFontSettings", "swing.metalTheme",
        "http.agent", "http.keepAlive"
    };
    private static final String[] SECURE_VM_OPTIONS = {
        "-Xms", "-Xmx", "-Xss", "-d32", "-d64", "-verbose", "-ea", "-da", "-esa", "-dsa"
    };

    public static boolean isJavaVersionAtLeast15() {
        return true;
    }

    public static String[] getSecureProperties() {
        return SECURE_PROPERTIES.clone();
    }

    /**
     * Heap and stack sizes, assertions, verbosity, the data model, and -D of a secure property.
     */
    public static boolean isSecureVmArg(String arg) {
        if (arg.startsWith("-D")) {
            int eq = arg.indexOf('=');
            String name = arg.substring(2, (eq < 0) ? arg.length() : eq);
            return Arrays.asList(SECURE_PROPERTIES).contains(name);
        }
        for (int i = 0; i < SECURE_VM_OPTIONS.length; i++) {
            if (arg.startsWith(SECURE_VM_OPTIONS[i])) {
                return true;
            }
        }
        return false;
    }
}
