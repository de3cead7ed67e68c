/*
 * Stand-in for the SNMP toolkit's error for a security model the engine does not have.
 */
package com.sun.management.snmp;

public class SnmpUnknownModelException extends Exception {

    public SnmpUnknownModelException(String msg) {
        super(msg);
    }
}
