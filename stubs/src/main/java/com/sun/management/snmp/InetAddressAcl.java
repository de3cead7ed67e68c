/*
 * Stand-in for the SNMP toolkit's address and community based access list.
 */
package com.sun.management.snmp;

import java.net.InetAddress;
import java.util.Enumeration;

public interface InetAddressAcl {

    String getName();

    boolean checkReadPermission(InetAddress manager);

    boolean checkReadPermission(InetAddress manager, String community);

    boolean checkCommunity(String community);

    boolean checkWritePermission(InetAddress manager);

    boolean checkWritePermission(InetAddress manager, String community);

    /** @return the InetAddresses traps go to */
    Enumeration getTrapDestinations();

    /** @return the communities of the traps to manager */
    Enumeration getTrapCommunities(InetAddress manager);

    Enumeration getInformDestinations();

    Enumeration getInformCommunities(InetAddress manager);
}
