/*
 * Stand-in for the SNMP toolkit's variable binding list of a trap; the stand-in adaptor sends
 * traps without bindings.
 */
package com.sun.management.snmp;

public class SnmpVarBindList extends java.util.Vector {
}
