package com.sun.management.viperimpl.server.repository;

import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.ServiceContainer;
import com.sun.management.viperimpl.VCallerImpl;

import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteStub;

/**
 * A running service: its exported container and the agent class that reaches it. Each caller
 * gets an agent of its own, bound to the container's stub.
 */
class ServiceInstance {

    private ServiceContainer container;
    private ServiceAgent agent;

    ServiceInstance(ServiceContainer container, ServiceAgent agent, VCallerImpl caller) {
	this.container = container;
	this.agent = agent;
    }

    ServiceContainer getContainer() {
	return container;
    }

    ServiceAgent newAgent(VCallerImpl caller) throws RepositoryException {
	try {
	    ServiceAgent a = (ServiceAgent) agent.getClass().newInstance();
	    a.setContainer((RemoteStub) RemoteObject.toStub(container));
	    return a;
	} catch (Exception e) {
	    throw new RepositoryException("Cannot create an agent of service "+
		container.getClass().getName(), e);
	}
    }
}
