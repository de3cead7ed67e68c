package com.sun.javaws.debug;

/**
 * Stand-in for an older launcher's trace switches (the launcher can't be had here): both are on
 * when the system property javaws.trace is true.
 */
public class Globals {
    public static final boolean TraceLocalAppInstall = Boolean.getBoolean("javaws.trace");
    public static final boolean TraceIcoCreation = Boolean.getBoolean("javaws.trace");
}
