/*
 * Stand-in for the module container's statistics of a JMX connector: operations, failures,
 * time spent, open connections. toString gives them in one line.
 */
package com.sun.cacao.common.instrum.impl;

import java.util.HashSet;
import java.util.Set;

public class InstrumForwarderStats {

    private long operations;
    private long failedOperations;
    private long authenticationFailures;
    private long failedConnections;
    private long totalNsTime;
    private Set connections = new HashSet();

    public synchronized void incrNumberOfOperations() {
        operations++;
    }

    public synchronized void incrNumberOfFailedOperations() {
        failedOperations++;
    }

    public synchronized void incrAuthenticationFailure(int n) {
        authenticationFailures += n;
    }

    public synchronized void incrFailedConnections(int n) {
        failedConnections += n;
    }

    public synchronized void updateTimes(long ns) {
        totalNsTime += ns;
    }

    public synchronized void connectionAdd(String id) {
        connections.add(id);
    }

    public synchronized void connectionRemove(String id) {
        connections.remove(id);
    }

    public synchronized String toString() {
        return "operations=" + operations + " failed=" + failedOperations
            + " authenticationFailures=" + authenticationFailures
            + " failedConnections=" + failedConnections + " openConnections=" + connections.size()
            + " totalMs=" + (totalNsTime / 1000000);
    }
}
