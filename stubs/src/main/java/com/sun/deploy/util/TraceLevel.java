package com.sun.deploy.util;

/**
 * Stand-in for an older launcher's trace levels: the same as com.sun.deploy.trace.TraceLevel.
 */
public class TraceLevel extends com.sun.deploy.trace.TraceLevel {
    private TraceLevel() {
        super(null);
    }
}
