package com.sun.deploy.config;

/**
 * Stand-in for the application launcher's Mac OS X configuration (the launcher can't be had
 * here): loads a native library from java.library.path (stand-ins in stubs/native).
 */
public class MacOSXConfig {
    public static void loadNativeLibrary(String name) {
        System.loadLibrary(name);
    }
}
