/*
 * Stand-in for the SNMP toolkit's user based security model (model 3) of an engine: only its
 * user table (SnmpUsmLcd).
 */
package com.sun.management.snmp.usm;

public class SnmpUsm {

    private SnmpUsmLcd lcd;

    public SnmpUsm(SnmpUsmLcd lcd) {
        this.lcd = lcd;
    }

    public SnmpUsmLcd getLcd() {
        return lcd;
    }
}
