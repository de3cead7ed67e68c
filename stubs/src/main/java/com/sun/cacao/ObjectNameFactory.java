/*
 * Stand-in for the module container's MBean naming: names are "<domain>:type=<interface's simple
 * name>" plus ",instanceName=<name>" when an instance is named.
 */
package com.sun.cacao;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ObjectNameFactory {

    private String domain;

    public ObjectNameFactory(String domain) {
        this.domain = domain;
    }

    /**
     * @param moduleClass the domain is the class's package name
     */
    public ObjectNameFactory(Class moduleClass) {
        String n = moduleClass.getName();
        this.domain = n.substring(0, n.lastIndexOf('.'));
    }

    public ObjectName getObjectName(Class mbeanInterface, String instanceName) {
        StringBuffer sb = new StringBuffer(domain).append(":type=")
            .append(mbeanInterface.getName().substring(mbeanInterface.getName().lastIndexOf('.') + 1));
        if (instanceName != null)
            sb.append(",instanceName=").append(ObjectName.quote(instanceName));
        try {
            return new ObjectName(sb.toString());
        } catch (MalformedObjectNameException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
