package com.sun.management.viper;

import javax.swing.ImageIcon;

/**
 * Name, description, vendor, version and icons of a tool or service, read from its resource
 * bundle for one locale.
 */
public class VLocalizedInfo implements java.io.Serializable {

    protected String name = null;
    protected String description = null;
    protected String vendor = null;
    protected String version = null;
    protected ImageIcon largeIcon = null;
    protected ImageIcon smallIcon = null;

    public VLocalizedInfo(String name, String description, String vendor,
			  String version, ImageIcon largeIcon, ImageIcon smallIcon) {
	this.name = name;
	this.description = description;
	this.vendor = vendor;
	this.version = version;
	this.largeIcon = largeIcon;
	this.smallIcon = smallIcon;
    }

    public String getDescription() {
	return description;
    }

    public ImageIcon getLargeIcon() {
	return largeIcon;
    }

    public String getName() {
	return name;
    }

    public ImageIcon getSmallIcon() {
	return smallIcon;
    }
}
