package com.sun.management.viper.console.config;

import java.util.Properties;

/**
 * A tool node, named by its class name, which may also carry parameters, a server name and port,
 * and load flags.
 */
public interface VToolNode
	extends VConfigurationNode {
	
	/**
	 * 	Returns the name of the class corresponding to the tool
	 */
	String		getClassName();
	
	
	Properties	getParameters();
	
	
	String		getServerName();
	
	
	/**
	 * A plain int; the interface sets no range on it.
	 */
	int			getServerPort();
	
	
	/**
	 * 	Returns true if this tool should be automatically loaded with
	 * 	its parent view
	 */
	boolean 	isAutoLoad();
	
	
	boolean 	isBackgroundLoad();
	
	
	/**
	 * 	Sets whether this tool should be automatically loaded.
	 */
	void setAutoLoad(boolean autoLoad);
	
	
	void 	setBackgroundLoad(boolean backgroundLoad);
	
	
	/**
	 * 	Sets the name of the class corresponding to the tool
	 */
	void	setClassName(String className);
	
	
	void	setParameters(Properties parameters);
	
	
	void	setServerName(String serverName);
	
	
	void	setServerPort(int serverPort);	
}
