/*
 * Stand-in for the module container's daemon (a host program that is not rebuilt):
 *   ./run com.sun.cacao.admin.impl.CacaoLauncher DESCRIPTOR...
 * deploys and starts the module of each descriptor (see DeploymentDescriptor), registers the
 * container (CacaoMBean) and serves the platform MBean server over JMX (RMI) on the bind address
 * (Container) and -Dcacao.jmx.port (default 11164), each request passing through an
 * InstrumForwarder. It lists the MBeans, then waits for a line (or the end) on standard input and
 * shuts the container down through a ShutdownJob.
 */
package com.sun.cacao.admin.impl;

import com.sun.cacao.Cacao;
import com.sun.cacao.CacaoMBean;
import com.sun.cacao.DeploymentDescriptor;
import com.sun.cacao.ObjectNameFactory;
import com.sun.cacao.common.instrum.impl.InstrumForwarderStats;
import com.sun.cacao.container.Container;
import com.sun.cacao.instrum.impl.InstrumForwarder;
import com.sun.scn.client.MSCConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

public class CacaoLauncher {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: CacaoLauncher DESCRIPTOR...");
            System.exit(2);
        }
        Cacao cacao = new Cacao();
        MBeanServer mbs = java.lang.management.ManagementFactory.getPlatformMBeanServer();
        mbs.registerMBean(cacao, new ObjectNameFactory("com.sun.cacao").getObjectName(CacaoMBean.class, null));

        final InetAddress bind = InetAddress.getByName(Container.getNetworkBindAddress());
        int port = Integer.getInteger(MSCConnection.PORT_PROPERTY, MSCConnection.DEFAULT_PORT).intValue();
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", bind.getHostAddress());
        RMIServerSocketFactory ssf = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, bind);
            }
            public boolean equals(Object o) {
                return o != null && o.getClass() == getClass();
            }
            public int hashCode() {
                return 1;
            }
        };
        LocateRegistry.createRegistry(port, null, ssf);
        Map env = new HashMap();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
        JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL(MSCConnection.url(bind.getHostAddress(), port)), env, mbs);
        InstrumForwarderStats stats = new InstrumForwarderStats();
        InstrumForwarder forwarder = new InstrumForwarder(stats, "rmi");
        connector.setMBeanServerForwarder(forwarder);
        connector.addNotificationListener(forwarder, null, null);
        connector.start();
        System.out.println("JMX: " + connector.getAddress());

        for (int i = 0; i < args.length; i++)
            cacao.deploy(DeploymentDescriptor.load(args[i]));
        for (Iterator i = new TreeSet(mbs.queryNames(new ObjectName("com.sun.*:*"), null)).iterator(); i.hasNext();) {
            ObjectName name = (ObjectName) i.next();
            if (!name.getDomain().equals("com.sun.management"))
                System.out.println("MBean: " + name);
        }

        System.out.println("Started; press Enter to shut down.");
        new BufferedReader(new InputStreamReader(System.in)).readLine();

        ShutdownJob job = new ShutdownJob(cacao);
        new Thread(job, "shutdown").start();
        while (!job.isOver())
            Thread.sleep(100);
        connector.stop();
        System.out.println("JMX requests: " + stats);
        if (!job.isSuccessful()) {
            System.out.println("Shut down failed: " + job.getError());
            System.exit(1);
        }
        System.out.println("Shut down.");
        System.exit(0);
    }
}
