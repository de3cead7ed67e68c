/*
 * Builds the fixed description of the message service by passing static values to the ServiceInfo
 * constructor: the bean class, resource bundle class, version, parameter names, a file scope, and
 * flags marking a singleton, non-daemon service with no dependencies.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.services.ServiceList;

/**
 * A description bean information for the Message service.
 */
public class MessageServiceBeanInfo extends ServiceInfo {
    /**
     * Same ServiceList.MESSAGE constant that MessageService.getServiceName returns.
     */
    private static String beanClass = ServiceList.MESSAGE;
    private static String resourceClass ="com.sun.management.viperimpl.services.message.MessageServiceResources";
    private static String helpName = null;

    private static String version = "1.0.1";
 
    private static String [] params = {
	"MAX_MESSAGE_SIZE", "MAX_CHANNEL_NUM"
    };

    private static String [] scopes = {
	"file"
    }; 

    /* Attributes */
    private static boolean singleton = true;
    private static boolean daemon = false;
    private static String [] dependency = null; 	
    	

    public MessageServiceBeanInfo() {
	super(beanClass, resourceClass, helpName, version, "1.0", params,
	      scopes, daemon, singleton, dependency);
    }

}
