/*
 * Stand-in for the module container's JMX client helper: a proxy for a module's MBean, named by
 * the factory from the interface.
 */
package com.sun.cacao.agent;

import com.sun.cacao.ObjectNameFactory;

import java.io.IOException;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class JmxClient {

    /**
     * @param checkRegistered when true, a name not registered on the connection is refused
     * @throws IllegalArgumentException no connection, or the MBean is not registered
     */
    public static Object getMBeanProxy(MBeanServerConnection mbsc, ObjectNameFactory factory,
            Class mbeanInterface, String instanceName, boolean notificationBroadcaster,
            boolean mxbean, boolean checkRegistered) throws IOException {
        if (mbsc == null)
            throw new IllegalArgumentException("no connection");
        ObjectName name = factory.getObjectName(mbeanInterface, instanceName);
        if (checkRegistered && !mbsc.isRegistered(name))
            throw new IllegalArgumentException(name + " is not registered");
        return JMX.newMBeanProxy(mbsc, name, mbeanInterface, notificationBroadcaster);
    }
}
