package com.sun.management.services.common;

import com.sun.management.services.logging.ConsoleLogService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug traces of the console services, written to the console's debug logger: trace1 at FINE,
 * trace2 at FINER, trace3 at FINEST (the level is "logging.debug.level" in the console
 * configuration: "debug" shows trace1, "trace" all three).
 */
public final class Debug {

    private static Logger logger = null;
    private static boolean starting = false;

    private Debug() {}

    public static void trace1(String msg) {
        trace(Level.FINE, msg, null);
    }

    public static void trace1(String msg, Throwable t) {
        trace(Level.FINE, msg, t);
    }

    public static void trace2(String msg) {
        trace(Level.FINER, msg, null);
    }

    public static void trace2(String msg, Throwable t) {
        trace(Level.FINER, msg, t);
    }

    public static void trace3(String msg) {
        trace(Level.FINEST, msg, null);
    }

    private static void trace(Level level, String msg, Throwable t) {
        synchronized (Debug.class) {
            // The log service traces its own start-up through here.
            if (logger == null) {
                if (starting) {
                    return;
                }
                starting = true;
                logger = ConsoleLogService.getDebugLogger();
                starting = false;
            }
        }
        logger.log(level, msg, t);
    }
}
