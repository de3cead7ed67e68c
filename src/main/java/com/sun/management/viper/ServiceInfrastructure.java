package com.sun.management.viper;

/**
 * ServiceInfrastructure serves as the infrastructure within which
 * a Service is to function.  It provides access to other Services
 * needed by a Service to perform its named tasks; this is in lieu of
 * passing such resources on the stack.
 */
public interface ServiceInfrastructure {
    
    /**
     * Retrieve the ToolInfo for a given Tool.
     * @param toolName String toolname of the tool whose ToolInfo 
     *		is being requested.
     * @return ToolInfo the ToolInfo for a Tool with the given name.
     * @see ToolInfo
     */
    public ToolInfo getToolInfo(String toolName)
	throws VException;
    
    /**
     * Retrieve the ServiceInfo for a given Service.
     * @param serviceName String class name of the service whose ServiceInfo 
     *		is being requested.
     * @return ServiceInfo the ServiceInfo for a Service with the given class name.
     * @see ServiceInfo
     */
    public ServiceInfo getServiceInfo(String serviceName)
	throws VException;
	    
    /**
     * Given the name of a given Service, return a usable interface 
     * to that Service if available.
     * @param serviceName String class name of the service whose Service
     *		interface is being requested.
     */
    public Service getServiceByName(String serviceName)
	throws VException;
	    

    
    /**
     * Given the name of a given service, and a flag indicating whether the
     * service should be instantiated if not already instantiated,
     * returns a usable interface to that Service.
     * @param serviceName String class name of the service whose Service
     *		interface is being requested.
     * @param enable boolean true if a service should be instantiated/enabled if not, false otherwise
     * @return Service The service object instance
     * @throws VException Errors occurred in obtaining/instantiating the service object
     */
    public Service getServiceByName(String serviceName, boolean enable)
	throws VException;

	    
    /**
     * Identify the privileges associated with the executing
     * service.
     * @see VIdentity
     */
    public VIdentity getIdentity();
    

    
    /**
     * Get an object intance of an external client representation associated
     * with this Service through the Locator framework.
     * @param locatorName String  Name of Locator object being accessed
     * @param paramsList Object[]	Array of objects specified to be relevant to the
     *				Locator, client class, etc
     * @return Object  An object representing a client class for the
     *		service that that Locator represents.
     */
    public Object getExternalClient(String locatorName, Object[] paramsList)
	throws Exception;
    
    
}
