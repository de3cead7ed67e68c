/*
 * Stand-in for the SNMP toolkit's SNMPv3 engine.
 */
package com.sun.management.snmp;

public interface SnmpEngine {

    SnmpEngineId getEngineId();
}
