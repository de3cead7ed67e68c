package com.sun.management.viper;

/**
 * Describes a service. Arrays are stored and returned by reference, so callers share them with
 * this object. The defaults are version and API version "0.0", not a daemon, singleton.
 */
public class ServiceInfo 
    implements java.io.Serializable {

    protected String classname = null;
    protected String resourceBase = null;
    protected String helpBase = null;
    protected String version = "0.0";
    protected String APIversion = "0.0";
    protected boolean bDaemon = false;
    protected boolean bSingle = true;
    protected String[] scopeList = null;
    protected String[] parameterList = null;
    protected String[] dependency = null;

    // Copy Constructor.
    public ServiceInfo(ServiceInfo other)  {
	// With a null source all fields keep their defaults. The copied arrays are the same instances
	// as the source's.
	if (other != null) {
	    this.classname = other.getClassName();
	    this.resourceBase = other.getResourceBaseName();
	    this.helpBase = other.getHelpBaseName();
	    this.version = other.getVersion();
	    this.APIversion = other.getAPIVersion();
	    this.parameterList = other.getParameterList();
	    this.scopeList = other.getSupportedScopes();
	    this.bDaemon = other.isDaemon();
	    this.bSingle = other.isSingleton();
	    this.dependency = other.getPrerequisites();
	}
    }
	

    /**
     * The API version stays "0.0" and the parameter and scope lists stay null.
     */
    public ServiceInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, boolean isDaemon, boolean isSingleton, String[] dependency) {        
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.bDaemon = isDaemon;
        this.bSingle = isSingleton;
        this.dependency = dependency;
    }
    
    /**
     * The parameter and scope lists stay null.
     */
    public ServiceInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, String APIversion,
	    boolean isDaemon, boolean isSingleton, String[] dependency) {
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.APIversion = APIversion;
        this.bDaemon = isDaemon;
        this.bSingle = isSingleton;
        this.dependency = dependency;
    }
    public ServiceInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, String APIversion, String[] parameterList, String[] scopeList,
	    boolean isDaemon, boolean isSingleton, String[] dependency) {
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.APIversion = APIversion;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.bDaemon = isDaemon;
        this.bSingle = isSingleton;
        this.dependency = dependency;
    }

    public String getAPIVersion() {
	return APIversion;
    }
	
    /**
     * Return the service's class name.
     */
    public String getClassName() {
	return classname;
    }
    
    /**
     * Return the service's online help (JavaHelp) base name.
     * @return String Base name of online help (JavaHelp)
     */
    public String getHelpBaseName() {
	return helpBase;
    }
    
    /**
     * Returns the internal array, not a copy, so changes to it show through every holder.
     */
    public String[] getParameterList() {
	return parameterList;
    }
    
    /**
     * Return the class names of prerequisite services upon which
     * this service depends.
     * @return String[] an array of prerequisite class names
     *		or null if none.
     */	
    public String[] getPrerequisites() {
	return dependency;
    }
    
    /**
     * Return the Service's resource bundle base name.
     */
    public String getResourceBaseName() {
	return resourceBase;
    }
    
    /**
     * Return the management scopes that this Service supports.
     */
    public String[] getSupportedScopes() {
	return scopeList;
    }
    
    /**
     * Return the service's current version.
     */
    public String getVersion() {
	return version;
    }
    
    /**
     * Returns true if this Service is a daemon.
     */
    public boolean isDaemon() {
	return bDaemon;
    }
    
    /**
     * Returns true if there is only one instance of this Service.
     */
    public boolean isSingleton() {
	return bSingle;
    }
    
	
}
