package com.sun.management.viperimpl.services.log;

/**
 * The LogServiceBeanInfo class is a helper class containing metadata for the
 * Log service.  This object is passed to the superclass constructor via
 * the super call.
 *
 */
public class LogServiceBeanInfo extends com.sun.management.viper.ServiceInfo {
   
   private static String beanClass = 
      com.sun.management.viper.services.ServiceList.LOG;
   private static String resourceClass = 
      "com.sun.management.viperimpl.services.log.LogServiceResources";
   private static String helpName = null;
   private static String version = "1.0.1";
   private static String[] params = null;
   private static String[] scopes = {"file"};
   private static boolean singleton = true;
   private static boolean daemon = false;
   private static String[] dependency = null;
    
   /** 
    * Constructor calls the super constructor with class metadata        
    */
   public LogServiceBeanInfo() {
      super(beanClass,
	    resourceClass,
	    helpName,
	    version,
	    "1.0",
	    params,
	    scopes,
	    daemon,
	    singleton,
	    dependency);
   }
}
