/*
 * Stand-in for the SNMP toolkit's SNMPv3 engine: its id and subsystems. The USM user table starts
 * with the users of the parameters' security file.
 */
package com.sun.management.internal.snmp;

import com.sun.management.snmp.SnmpEngine;
import com.sun.management.snmp.SnmpEngineId;
import com.sun.management.snmp.SnmpEngineParameters;
import com.sun.management.snmp.usm.SnmpUsm;
import com.sun.management.snmp.usm.SnmpUsmLcd;

public class SnmpEngineImpl implements SnmpEngine {

    private SnmpEngineId engineId;
    private SnmpSecuritySubSystem securitySubSystem;
    private SnmpAccessControlSubSystem accessControlSubSystem = new SnmpAccessControlSubSystem() {
    };

    public SnmpEngineImpl(SnmpEngineParameters parameters, SnmpEngineId engineId) throws Exception {
        this.engineId = engineId;
        securitySubSystem = new SnmpSecuritySubSystem(new SnmpUsm(new SnmpUsmLcd(engineId,
            parameters.isEncryptionEnabled(), parameters.getSecurityFile())));
    }

    public SnmpEngineId getEngineId() {
        return engineId;
    }

    public SnmpSecuritySubSystem getSecuritySubSystem() {
        return securitySubSystem;
    }

    public SnmpAccessControlSubSystem getAccessControlSubSystem() {
        return accessControlSubSystem;
    }

    public void setAccessControlSubSystem(SnmpAccessControlSubSystem accessControlSubSystem) {
        this.accessControlSubSystem = accessControlSubSystem;
    }
}
