package com.sun.management.viper;

/**
 * Describes a tool. Arrays are stored and returned by reference and shared with callers. Version
 * and API version default to "0.0".
 */
public class ToolInfo 
    implements java.io.Serializable {
    

    protected String classname = null;
    protected String resourceBase = null;
    protected String helpBase = null;
    protected String version = "0.0";
    protected String APIversion = "0.0";
    protected String[] parameterList = null;
    protected String[] scopeList = null;
    protected String[] contextList = null;
    protected String[] prefConfigTypes = null;
    
    // Copy constructor.
    public ToolInfo(ToolInfo other) {
        // Like ServiceInfo's copy constructor, this one copies the help base. A null source
        // leaves the defaults, and the arrays are shared with the source.
        if (other != null) {
            this.classname = other.getClassName();
            this.resourceBase = other.getResourceBaseName();
            this.helpBase = other.getHelpBaseName();
            this.version = other.getVersion();
            this.APIversion = other.getAPIVersion();
            this.parameterList = other.getParameterList();
            this.scopeList = other.getSupportedScopes();
            this.contextList = other.getSupportedContexts();
	    this.prefConfigTypes = other.getPreferredConfigTypes();
        }
    }

    /**
     * The API version stays "0.0" and the preferred config types stay null.
     */
    public ToolInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, String[] parameterList, String[] scopeList,
	    String[] contextList) {
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.contextList = contextList;
    }

    /**
     * The preferred config types stay null.
     */
    public ToolInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, String APIVersion, String[] parameterList,
	    String[] scopeList, String[] contextList) {
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.APIversion = APIVersion;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.contextList = contextList;
    }
    public ToolInfo(String classname, String resourceBaseName, String helpBaseName,
	    String version, String APIVersion, String[] parameterList,
	    String[] scopeList, 
	    String[] contextList, String[] prefConfigTypes) {
        this.classname = classname;
        this.resourceBase = resourceBaseName;
        this.helpBase = helpBaseName;
        this.version = version;
        this.APIversion = APIVersion;
        this.parameterList = parameterList;
        this.scopeList = scopeList;
        this.contextList = contextList;
	this.prefConfigTypes = prefConfigTypes;
    }

	/**
	 * Return the tool's API version.
	 */
	public String getAPIVersion() {
		return APIversion;
	}
	
	/**
	 * Return the tool's class name.
	 */
	public String getClassName() {
		return classname;
	}
	
	/**
	 * Return the tool's online help (JavaHelp) base name.
	 * @return String Base name of online help (JavaHelp)
	 */
	public String getHelpBaseName() {
		return helpBase;
	}
	
	/**
	 * Returns the internal array, not a copy.
	 */
	public String[] getParameterList() {
		return parameterList;
	}
	
	/**
	 * Return a list of preferred configuration types for this tool's use.
	 * @return String[] an array of preferred configuration types
	 *		or null if none.
	 */	
	public String[] getPreferredConfigTypes() {
		return prefConfigTypes;
	}
	
	/**
	 * Return the tool's resource bundle base name.
	 */
	public String getResourceBaseName() {
		return resourceBase;
	}
	
	/**
	 * Return the contexts that this tool supports for execution.
	 */
	public String[] getSupportedContexts() {
		return contextList;
	}
	
	/**
	 * Return the management scopes that this tool supports for execution.
	 */
	public String[] getSupportedScopes() {
		return scopeList;
	}
	
	/**
	 * Return the tool's current version.
	 */
	public String getVersion() {
		return version;
	}
	
}
