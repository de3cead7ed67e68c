/*
 * Stand-in for the module container's module base class (the container, a host program, is not
 * rebuilt). A module is built from its deployment descriptor; the container (Cacao) starts and
 * stops it. Modules register their MBeans on the platform MBean server.
 */
package com.sun.cacao;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;

public abstract class Module {

    private DeploymentDescriptor deploymentDescriptor;

    public Module(DeploymentDescriptor deploymentDescriptor) {
        this.deploymentDescriptor = deploymentDescriptor;
    }

    protected abstract void start();

    protected abstract void stop();

    public DeploymentDescriptor getDeploymentDescriptor() {
        return deploymentDescriptor;
    }

    /**
     * @return the module's name from its descriptor, the domain of its MBeans
     */
    public String getDomainName() {
        return deploymentDescriptor.getName();
    }

    public MBeanServer getMbs() {
        return ManagementFactory.getPlatformMBeanServer();
    }
}
