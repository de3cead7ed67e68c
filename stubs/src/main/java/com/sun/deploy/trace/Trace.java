package com.sun.deploy.trace;

/**
 * Stand-in for the application launcher's trace (the launcher can't be had here): prints to
 * standard error when the system property deploy.trace is true.
 */
public class Trace {
    public static void println(String message, TraceLevel level) {
        if (Boolean.getBoolean("deploy.trace")) {
            System.err.println(level + ": " + message);
        }
    }

    public static void ignoredException(Exception e) {
        println("ignored: " + e, TraceLevel.BASIC);
    }
}
