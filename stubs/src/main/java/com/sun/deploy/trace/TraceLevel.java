package com.sun.deploy.trace;

/**
 * Stand-in for the application launcher's trace levels (the launcher can't be had here).
 */
public class TraceLevel {
    public static final TraceLevel DEFAULT = new TraceLevel("default");
    public static final TraceLevel BASIC = new TraceLevel("basic");
    public static final TraceLevel TEMP = new TraceLevel("temp");

    private final String name;

    protected TraceLevel(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
