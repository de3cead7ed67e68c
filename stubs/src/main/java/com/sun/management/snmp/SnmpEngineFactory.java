/*
 * Stand-in for the SNMP toolkit's engine factory; the stand-in adaptor always builds its own
 * engine (SnmpEngineImpl).
 */
package com.sun.management.snmp;

public interface SnmpEngineFactory {
}
