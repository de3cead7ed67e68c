/*
 * Stand-in for the SNMP toolkit's user based access list (SNMPv3).
 */
package com.sun.management.snmp;

public interface UserAcl {

    String getName();

    boolean checkReadPermission(String user);

    boolean checkReadPermission(String user, String contextName, int securityLevel);

    boolean checkContextName(String contextName);

    boolean checkWritePermission(String user);

    boolean checkWritePermission(String user, String contextName, int securityLevel);
}
