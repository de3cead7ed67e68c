/*
 * Stand-in for the SNMP toolkit's factory of per-request user data; the stand-in adaptor serves
 * no requests, so it asks the factory for nothing.
 */
package com.sun.management.snmp.agent;

public interface SnmpUserDataFactory {
}
