/*
 * Stand-in for the SNMP toolkit's management interface of an SNMP adaptor.
 */
package com.sun.management.comm;

public interface SnmpAdaptorServerMBean {

    int getPort();

    Integer getTrapPort();

    boolean isActive();

    void start();

    void stop();
}
