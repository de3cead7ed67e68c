/*
 * Describes the configuration service for registration by passing fixed static values to the
 * ServiceInfo constructor: the bean class from ServiceList.CONFIGURATION, the resource bundle
 * name, the version, a single "file" scope, and singleton and daemon flags.
 */
package com.sun.management.viperimpl.services.configuration;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.services.ServiceList;

public class ConfigurationServiceInfo extends ServiceInfo
{  
    private  static String beanClass = ServiceList.CONFIGURATION;
    private  static String resourceClass =
        "com.sun.management.viperimpl.services.configuration.ConfigurationServiceResources";
    private  static String helpName = null;
    private  static String version = "1.0";
    private  static String [] params = null;
    private  static String [] scopes = {"file"};
    private  static boolean  singleton = true;
    private  static boolean  daemon = true;
    private  static String[] dependency = null;

    public ConfigurationServiceInfo() {
        // The constructor takes daemon before singleton, which is the reverse of the field order
        // here.
        super(beanClass, resourceClass, helpName, version, "1.0",
              params, scopes, daemon, singleton, dependency);
    }

}
