/*
 * Stand-in for the SNMP toolkit's entry of the USM user table.
 */
package com.sun.management.snmp.usm;

import com.sun.management.snmp.SnmpEngineId;

public class SnmpUsmSecureUser {

    private SnmpEngineId engineId;
    private String name;
    private String securityName;
    private String authProtocol;
    private String privProtocol;
    private int storageType;

    SnmpUsmSecureUser(SnmpEngineId engineId, String name, String securityName,
                      String authProtocol, String privProtocol, int storageType) {
        this.engineId = engineId;
        this.name = name;
        this.securityName = securityName;
        this.authProtocol = authProtocol;
        this.privProtocol = privProtocol;
        this.storageType = storageType;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return engineId + "/" + name + " (" + securityName + ", " + authProtocol + ", "
            + privProtocol + ", storage " + storageType + ")";
    }
}
