package com.sun.management.viperimpl.services.launch;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.services.ServiceList;

public class LaunchServiceBeanInfo extends ServiceInfo{
	/**
	Bean class.
	*/
	private static String beanClass = ServiceList.LAUNCH;
	
	/**
	ResourceClass.
	*/
	private static String resourceClass = beanClass + "Resources";
	
	/**
	helpName is null for this Service
	*/
	private  static String helpName = null;
	
	private static String version = "1.0.1";
	
	/**
	Optional parameters accepted for this Service
	During launching an application.
	*/
	private static String[] params = { "LAUNCH.ANYAPP" };
	private static String[] scopes = {"file"};
	
	private static boolean singleton = true;
	
	private static boolean daemon = false;	
	
	private static String [] dependency = {ServiceList.AUTHORIZATION};

	public LaunchServiceBeanInfo(){
		super(beanClass,  resourceClass, helpName, version, "1.0", params, scopes, daemon, singleton, dependency);
	}

}
