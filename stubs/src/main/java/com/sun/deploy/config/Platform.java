package com.sun.deploy.config;

/**
 * Stand-in for the application launcher's platform layer (the launcher can't be had here).
 */
public class Platform {
    private static final Platform platform = new Platform();

    public static Platform get() {
        return platform;
    }

    /**
     * Nothing to load: the calls the deploy library served are Java in these stand-ins
     * (com.sun.deploy.association.utility.MacOSXBundleUtil).
     */
    public void loadDeployNativeLib() {
    }

    /**
     * No platform icon here.
     */
    public String getDefaultIconPath() {
        return null;
    }
}
