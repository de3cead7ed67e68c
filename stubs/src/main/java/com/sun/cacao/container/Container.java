/*
 * Stand-in for the module container's public settings: the address its network services bind
 * to is -Dcacao.network.bind.address, this machine's loopback address by default.
 */
package com.sun.cacao.container;

import java.net.InetAddress;

public class Container {

    public static String getNetworkBindAddress() {
        return System.getProperty("cacao.network.bind.address",
                                  InetAddress.getLoopbackAddress().getHostAddress());
    }
}
