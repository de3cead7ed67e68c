package com.sun.javaws.debug;

/**
 * Stand-in for an older launcher's debug output (the launcher can't be had here).
 */
public class Debug {
    public static void println(String message) {
        System.err.println(message);
    }

    /**
     * An error the launcher can't go on from.
     */
    public static void fatal(String message) {
        throw new InternalError(message);
    }
}
