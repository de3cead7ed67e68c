package com.sun.deploy.util;

/**
 * Stand-in for an older launcher's trace: the same as com.sun.deploy.trace.Trace.
 */
public class Trace extends com.sun.deploy.trace.Trace {
}
