package com.sun.patchpro.util;

import java.io.File;

/**
 * Where the installation keeps its files. The root is the system property patchpro.home
 * (default: the working directory): etc/ holds patchpro.conf and secret.conf, bin/ the
 * commands. The classes directory, searched for the Config.properties default bundles, is the
 * directory this class was loaded from (or the system property patchpro.classes).
 */
public class InstallationParameters {
    private static InstallationParameters instance;

    private String home;
    private String classes;

    private InstallationParameters() {
        home = new File(System.getProperty("patchpro.home", ".")).getAbsolutePath();
        classes = System.getProperty("patchpro.classes");
        if (classes == null) {
            try {
                classes = new File(InstallationParameters.class.getProtectionDomain()
                        .getCodeSource().getLocation().toURI()).getAbsolutePath();
            } catch (Exception e) {
                classes = home + File.separator + "classes";
            }
        }
    }

    public static synchronized InstallationParameters getInstance() {
        if (instance == null)
            instance = new InstallationParameters();
        return instance;
    }

    public String getConfigDirectoryPath() {
        return home + File.separator + "etc";
    }

    public String getUserConfigFilePath() {
        return getConfigDirectoryPath() + File.separator + "patchpro.conf";
    }

    public String getPWConfigFilePath() {
        return getConfigDirectoryPath() + File.separator + "secret.conf";
    }

    public String getBinDirectoryPath() {
        return home + File.separator + "bin";
    }

    public String getClassesDirectoryPath() {
        return classes;
    }
}
