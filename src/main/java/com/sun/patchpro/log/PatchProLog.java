/*
 * Holds the single shared log front end that program code calls. It formats messages and stack
 * traces and forwards them to whatever Log was installed through setLogger. Until a logger is set,
 * every call is silently dropped. setLogger replaces the sink for all callers at once.
 */
package com.sun.patchpro.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/*
 * Top-level class for accessing the patchpro.log file. All user level log output should be done via this class.
 */
public class PatchProLog {
    /**
     * Severities run from most severe at 0 to least severe at 7; sinks pass a record when its
     * level is at most the configured threshold.
     */
    public final static int EMERGENCY = 0;
    public final static int ALERT = 1;
    public final static int CRITICAL = 2;
    public final static int ERROR = 3;
    public final static int WARNING = 4;
    public final static int NOTICE = 5;
    public final static int INFO = 6;
    public final static int DEBUG = 7;
    private static PatchProLog log = null;
    private Log logger = null;

    public synchronized static PatchProLog getInstance() {
        if (log == null)
            log = new PatchProLog();
        return log;
    }

    public synchronized void setLogger(Log sub_logger) {
        logger = sub_logger;
    }

    /**
     * EMERGENCY, DEBUG and unknown levels get no prefix, so createMessage(ERROR, "x") gives
     * "ERROR: x" but createMessage(DEBUG, "x") gives just "x".
     */
    public static String createMessage(int sev, String msg) {
        String outStr = "";
        switch (sev) {
            case ALERT:
                outStr += "ALERT: ";
                break;
            case CRITICAL:
                outStr += "CRITICAL: ";
                break;
            case ERROR:
                outStr += "ERROR: ";
                break;
            case WARNING:
                outStr += "WARNING: ";
                break;
            case NOTICE:
                outStr += "NOTICE: ";
                break;
            case INFO:
                outStr += "INFO: ";
                break;
            default:
                break;
        }
        outStr += msg;
        return outStr;
    }

    public void print(Object obj, int level, String str) {
        if (logger != null) {
            logger.print(obj, level, str);
        }
    }

    public void println(Object obj, int level, String str) {
        print(obj, level, str + "\n");
    }

    /**
     * The throwable line and its frames go out as one message. Each cause follows as a separate
     * "Caused by: " message and then its own trace, by recursion down the cause chain.
     */
    public void printStackTrace(Object obj, int level, Throwable t) {
        if (logger != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pwriter = new PrintWriter(writer);
            pwriter.println(t);
            StackTraceElement[] trace = t.getStackTrace();
            for (int i = 0; i < trace.length; i++)
                pwriter.println("\tat " + trace[i]);
            pwriter.flush();
            logger.print(obj, level, writer.toString());

            if (t.getCause() != null) {
                logger.print(obj, level, "Caused by: ");
                printStackTrace(obj, level, t.getCause());
            }
        }
    }

    private PatchProLog() {}

}
