package com.sun.javaws;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for an older launcher's per-application properties (the launcher can't be had here):
 * those of com.sun.deploy.model.LocalApplicationProperties, with the application's launch file
 * and whether the user was asked to install it.
 */
public class LocalApplicationProperties extends com.sun.deploy.model.LocalApplicationProperties {
    private static final String ASKED_FOR_INSTALL_KEY = "askedForInstall";

    private final File launchFile;

    /**
     * file keeps the properties; launchFile is the application's launch file in the cache.
     */
    public LocalApplicationProperties(File file, File launchFile) throws IOException {
        super(file);
        this.launchFile = launchFile;
    }

    /**
     * The path the launcher starts the application from. The launch file must be in the cache.
     */
    public String getIndirectLauchFilePath(boolean create) throws IOException {
        if (!launchFile.isFile()) {
            throw new IOException("No launch file " + launchFile);
        }
        return launchFile.getCanonicalPath();
    }

    public boolean getAskedForInstall() {
        return getBoolean(ASKED_FOR_INSTALL_KEY);
    }

    public void setAskedForInstall(boolean asked) {
        put(ASKED_FOR_INSTALL_KEY, String.valueOf(asked));
    }
}
