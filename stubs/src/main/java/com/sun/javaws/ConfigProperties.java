package com.sun.javaws;

import java.io.File;

/**
 * Stand-in for an older launcher's configuration (the launcher can't be had here), from system
 * properties: javaws.home, the launcher's folder (by default java.home), whose bin/javaws
 * starts an application; javaws.whenInstall, when to install an application's shortcuts
 * (0 never, 1 always, 2 ask: the default).
 */
public class ConfigProperties {
    private static final ConfigProperties instance = new ConfigProperties();

    public static ConfigProperties getInstance() {
        return instance;
    }

    public String getApplicationHome() {
        return System.getProperty("javaws.home", System.getProperty("java.home"));
    }

    public int getWhenInstall() {
        return Integer.getInteger("javaws.whenInstall", 2).intValue();
    }

    public static String getStartCommand() {
        return getInstance().getApplicationHome() + File.separator + "bin" + File.separator + "javaws";
    }
}
