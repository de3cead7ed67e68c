/*
 * Stand-in for the SNMP toolkit's engine id: a byte string written in hex ("0x0a1b..."). An
 * adaptor's engine id is built from its address and port.
 */
package com.sun.management.snmp;

import java.net.InetAddress;

public class SnmpEngineId {

    private String hex;

    public SnmpEngineId(String hex) {
        this.hex = hex.toLowerCase();
    }

    public SnmpEngineId(InetAddress address, int port) {
        StringBuffer sb = new StringBuffer("0x");
        byte[] b = address.getAddress();
        for (int i = 0; i < b.length; i++)
            sb.append(String.format("%02x", b[i] & 0xff));
        hex = sb.append(String.format("%04x", port & 0xffff)).toString();
    }

    public boolean equals(Object o) {
        return o instanceof SnmpEngineId && ((SnmpEngineId) o).hex.equals(hex);
    }

    public int hashCode() {
        return hex.hashCode();
    }

    public String toString() {
        return hex;
    }
}
