package com.sun.web.util;

/**
 * Prints the messages of a web console tool: errors (level 0) to the standard error stream with
 * the tool's name before them, warnings (1) and information (2 and up) to standard output.
 */
public class WebUtilLogger {

    private final String name;

    public WebUtilLogger(String name) {
        this.name = name;
    }

    public void log(String msg, int level) {
        if (level == 0) {
            System.err.println(name + ": " + msg);
        } else {
            System.out.println(msg);
        }
    }
}
