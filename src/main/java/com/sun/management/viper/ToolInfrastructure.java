package com.sun.management.viper;

/**
 * ToolInfrastructure serves as the infrastructure within which
 * a Tool is to function.  It provides access to Services
 * needed by a Tool to perform a task; this is in lieu of
 * passing such resources on the stack.
 */
public interface ToolInfrastructure {
    
    /**
     * Retrieve the ToolInfo for a given Tool.
     * @param toolName String toolname of the Tool whose ToolInfo 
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
     * Return a usable interface to the desired Tool if available.
     * @param toolName String class name of the Tool whose Tool
     *		interface is being requested.
     */
    public Tool getToolByName(String toolName)
	throws VException;
	    
    /**
     * Return a usable interface to the desired Service if available.
     * @param serviceName String class name of the service whose Service
     *		interface is being requested.
     */
    public Service getServiceByName(String serviceName)
	throws VException;
	    
	    
    /**
     * Convenience method to return the Tool object's identity.
     * @see VIdentity
     */
    public VIdentity getIdentity();
	    
    /**
     * Convenience method to return a local client portion of a service
     * corresponding to a Locator class.
     * @param locatorName  Locator name (Proxy classname)
     * @param contextParam	Array of Objects pertinent to the
     *					service being requested.
     */
    public Object getExternalClient(String locatorName, Object[] contextParam)
	throws Exception;
	    

}
