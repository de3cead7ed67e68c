package com.sun.javaws;

/**
 * Stand-in for the application launcher's run settings (the launcher can't be had here): silent
 * mode (no dialogs) is the system property javaws.silent.
 */
public class Globals {
    public static boolean isSilentMode() {
        return Boolean.getBoolean("javaws.silent");
    }
}
