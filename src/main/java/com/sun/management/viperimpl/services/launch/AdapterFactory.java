package com.sun.management.viperimpl.services.launch;

/**
 * Makes the adapter of a launch type: "pkg.cli" gives a pkg.CLIAdapter.
 */
public class AdapterFactory {

    /**
     * @param type the package-qualified type (the type name is upper-cased and "Adapter" appended)
     * @return the adapter, or null when there is none for the type
     */
    public Adapter createAdapter(String type) {
	int index = type.lastIndexOf('.') + 1;
	String className = type.substring(0, index) + type.substring(index).toUpperCase() + "Adapter";
	try {
	    return (Adapter) Class.forName(className).newInstance();
	} catch (Exception e) {
	    return null;
	}
    }
}
