/*
 * Stand-in for the SNMP toolkit's error for a user the USM table does not hold.
 */
package com.sun.management.snmp.usm;

public class SnmpUsmUserNameException extends Exception {

    public SnmpUsmUserNameException(String msg) {
        super(msg);
    }
}
