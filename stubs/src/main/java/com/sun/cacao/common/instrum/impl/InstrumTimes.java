/*
 * Stand-in for the module container's instrumentation clock.
 */
package com.sun.cacao.common.instrum.impl;

public class InstrumTimes {

    public static long getNsTime() {
        return System.nanoTime();
    }
}
