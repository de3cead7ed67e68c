package com.sun.patchpro.host;

/**
 * An installed software package by name and version.
 */
public class SoftwarePackage implements java.io.Serializable {
    public String name;
    public String version;

    public SoftwarePackage(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }

    /** name~version */
    public String getFullName() { return name + "~" + version; }
}
