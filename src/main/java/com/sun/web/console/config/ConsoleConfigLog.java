package com.sun.web.console.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * The admin log of a console instance: one open log file at a time, to which messages of the
 * open level or below (1 error, 2 warning, 3 information, 4 debug) are appended with their time.
 * Messages are keys of the admin command's bundle.
 */
public final class ConsoleConfigLog {

    private static final String BUNDLE = "com.sun.web.console.admin.resources.Resources";
    private static final String[] LEVELS = {"", "error", "warning", "info", "debug"};

    private static PrintWriter out = null;
    private static int logLevel = 0;

    private ConsoleConfigLog() {}

    /**
     * Opens the log file at the given path (made if missing) for messages up to the level.
     */
    public static synchronized void open(int level, String path) {
        close();
        try {
            new File(path).getAbsoluteFile().getParentFile().mkdirs();
            out = new PrintWriter(new FileWriter(path, true), true);
            logLevel = level;
        } catch (IOException ex) {
            System.err.println(path + ": " + ex.getMessage());
        }
    }

    public static synchronized void close() {
        if (out != null) {
            out.close();
            out = null;
        }
    }

    public static void log(int level, String key) {
        write(level, key, new Object[0]);
    }

    public static void log(int level, String key, String arg1) {
        write(level, key, new Object[] {arg1});
    }

    public static void log(int level, String key, String arg1, String arg2) {
        write(level, key, new Object[] {arg1, arg2});
    }

    public static void log(int level, String key, String arg1, String arg2, String arg3) {
        write(level, key, new Object[] {arg1, arg2, arg3});
    }

    public static synchronized void log(int level, Throwable t) {
        if (out != null && level <= logLevel) {
            t.printStackTrace(out);
        }
    }

    private static synchronized void write(int level, String key, Object[] args) {
        if (out == null || level > logLevel) {
            return;
        }
        String msg = key;
        try {
            msg = MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), args);
        } catch (Exception ex) {
            // an unknown key is logged as it is
        }
        out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ["
            + LEVELS[Math.min(Math.max(level, 0), 4)] + "] " + msg);
    }
}
