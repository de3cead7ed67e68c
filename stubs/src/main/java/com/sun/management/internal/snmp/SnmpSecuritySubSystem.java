/*
 * Stand-in for the SNMP toolkit's security subsystem of an engine: its one model is the user
 * based security model (3).
 */
package com.sun.management.internal.snmp;

import com.sun.management.snmp.SnmpUnknownModelException;
import com.sun.management.snmp.usm.SnmpUsm;

public class SnmpSecuritySubSystem {

    private SnmpUsm usm;

    public SnmpSecuritySubSystem(SnmpUsm usm) {
        this.usm = usm;
    }

    public Object getModel(int id) throws SnmpUnknownModelException {
        if (id != 3)
            throw new SnmpUnknownModelException("No security model " + id);
        return usm;
    }
}
