/*
 * Declares a toolbox launcher node that adds a type, properties and a URL, which is set from a
 * string.
 */
package com.sun.management.viper.console.config;

import java.net.URL;
import java.util.Properties;

/**
 * 	A toolbox launcher node
 * 
 */
public interface VToolBoxNode
	extends VConfigurationNode {
	
	Properties	getProperties();
	
	String	getType();
	
	
	URL		getURL();
	
	
	void	setProperties(Properties properties);
	
	
	void	setType(String type);
	
	
	void	setURL(String url);
	
}
