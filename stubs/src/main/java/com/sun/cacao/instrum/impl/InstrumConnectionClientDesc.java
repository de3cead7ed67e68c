/*
 * Stand-in for the module container's description of a JMX connection's client.
 */
package com.sun.cacao.instrum.impl;

public class InstrumConnectionClientDesc {

    private String host;
    private String port;

    public InstrumConnectionClientDesc(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
