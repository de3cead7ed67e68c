package com.sun.management.viper.console.config;

/**
 * 	A tree view folder node
 * 
 */
public interface VFolderNode
	extends VConfigurationNode {

	// VFolderNode extends VConfigurationNode and has no new methods.
	// It exists solely to provide well known types for applications
	// using console configurations.	

}
