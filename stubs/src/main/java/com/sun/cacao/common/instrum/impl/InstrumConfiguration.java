/*
 * Stand-in for the module container's instrumentation settings: logger names.
 */
package com.sun.cacao.common.instrum.impl;

public class InstrumConfiguration {

    public static String getInstrumLoggerName(String component) {
        return "com.sun.cacao.instrum." + component;
    }

    public static String getInstrumLoggerName(String component, String type) {
        return getInstrumLoggerName(component) + "." + type;
    }
}
