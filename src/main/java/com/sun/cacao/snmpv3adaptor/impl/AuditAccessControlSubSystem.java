package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.management.internal.snmp.SnmpAccessControlSubSystem;

/**
 * Takes the place of the engine's access control subsystem, which it wraps.
 */
public class AuditAccessControlSubSystem implements SnmpAccessControlSubSystem {

    private SnmpAccessControlSubSystem subsys;

    public AuditAccessControlSubSystem(SnmpAccessControlSubSystem subsys) {
        this.subsys = subsys;
    }
}
