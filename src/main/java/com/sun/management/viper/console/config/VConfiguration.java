package com.sun.management.viper.console.config;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 	A console configuration
 * 
 */
public interface VConfiguration {
	
	/**
	 *  Returns the identifier for this console configuration
	 */
	String getID();
	
	
	/**
	 * 	Returns the root node in this console configuration
	 */
	VConfigurationNode getRootNode();
	
	
	/**
	 * 	Writes this console configuration to the specified stream
	 */
	void	write(OutputStream out) throws IOException;

}
