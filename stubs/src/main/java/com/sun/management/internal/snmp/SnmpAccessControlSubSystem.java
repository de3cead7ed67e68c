/*
 * Stand-in for the SNMP toolkit's access control subsystem of an engine. The stand-in engine
 * serves no requests, so nothing asks it.
 */
package com.sun.management.internal.snmp;

public interface SnmpAccessControlSubSystem {
}
