/*
 * Stand-in for the SNMP toolkit's SNMPv3 adaptor: the v1/v2c adaptor stand-in with an SNMPv3
 * engine (SnmpEngineImpl) whose id is built from the adaptor's address and port and whose USM
 * user table starts with the parameters' security file. The factory is not used; with no request
 * served, enabling v1/v2c set requests and registering the USM MIB change nothing.
 */
package com.sun.management.comm;

import com.sun.management.internal.snmp.SnmpEngineImpl;
import com.sun.management.snmp.InetAddressAcl;
import com.sun.management.snmp.SnmpEngine;
import com.sun.management.snmp.SnmpEngineFactory;
import com.sun.management.snmp.SnmpEngineId;
import com.sun.management.snmp.SnmpEngineParameters;

import java.net.InetAddress;

public class SnmpV3AdaptorServer extends SnmpAdaptorServer {

    private SnmpEngine engine;

    /**
     * @throws IllegalArgumentException the engine cannot be built (e.g. a bad security file)
     */
    public SnmpV3AdaptorServer(SnmpEngineParameters parameters, SnmpEngineFactory factory,
                               InetAddressAcl acl, int port, InetAddress address) {
        super(acl, port, address);
        try {
            engine = new SnmpEngineImpl(parameters, new SnmpEngineId(address, port));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build the SNMPv3 engine: " + e.getMessage());
        }
    }

    public SnmpEngine getEngine() {
        return engine;
    }

    public SnmpEngineId getEngineId() {
        return engine.getEngineId();
    }

    public void enableSnmpV1V2SetRequest() {
    }

    public void registerUsmMib() {
    }
}
