/*
 * Stand-in for the management client's connection to a host's module container: a JMX (RMI)
 * connection to service:jmx:rmi:///jndi/rmi://<host>:<port>/cacao, the port being
 * -Dcacao.jmx.port (default 11164), as the container stand-in (CacaoLauncher) serves it. No
 * keystore: the stand-in connection is neither encrypted nor authenticated.
 */
package com.sun.scn.client;

import java.io.IOException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class MSCConnection {

    public static final String PORT_PROPERTY = "cacao.jmx.port";
    public static final int DEFAULT_PORT = 11164;

    public static MBeanServerConnection mscConnectWithKeystorePassword(String host)
            throws IOException {
        return JMXConnectorFactory.connect(new JMXServiceURL(url(host, Integer.getInteger(
            PORT_PROPERTY, DEFAULT_PORT).intValue()))).getMBeanServerConnection();
    }

    public static String url(String host, int port) {
        return "service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/cacao";
    }
}
