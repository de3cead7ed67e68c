/*
 * Holds a library's resource bundle base name and version for serialization; constructors that
 * take no version leave it at "0.0", and the getters return the fields as stored.
 */
package com.sun.management.viper;

public class LibInfo
    implements java.io.Serializable {

    protected String resourceBase = null;
    protected String version = "0.0";

    public LibInfo() {
    	resourceBase = "";
    }

    // Copy constructor.
    public LibInfo(LibInfo other) {
        // A null source leaves the base name null and the version "0.0", unlike the no-argument
        // form, which sets an empty base name.
        if (other != null) {
            this.resourceBase = other.getResourceBaseName();
            this.version = other.getVersion();
        }
    }

    public LibInfo(String resourceBaseName) {
	this.resourceBase = resourceBaseName;
    }
    
    public LibInfo(String resourceBaseName, String version) {
	this.resourceBase = resourceBaseName;
	this.version = version;
    }
    
    /**
     * Return the LibInfo's resource bundle base name.
     */
    public String getResourceBaseName() {
	return resourceBase;
    }
    
    /**
     * Return the library's current version.
     */
    public String getVersion() {
	return version;
    }
}
