/*
 * Describes the authorization service to the service framework: its bean class, its resource
 * bundle, its version and its supported scopes. It marks the service as a singleton daemon with no
 * parameters and no dependencies.
 */
package com.sun.management.viperimpl.services.authorization;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.services.ServiceList;

public class AuthorizeServiceInfo extends ServiceInfo {

    private static String beanClass = ServiceList.AUTHORIZATION;
    /**
     * Fully qualified name of the AuthorizeServiceResources bundle in this package.
     */
    private static String resourceClass = "com.sun.management.viperimpl.services."+
                                 "authorization.AuthorizeServiceResources";
    private static String helpName = null;
    private static String version = "1.0.1";
    private static String[] params = null;
    private static String[] scopes = { "file", "nis", "nisplus" };
    private static boolean singleton = true;
    private static boolean daemon = true;
    private static String[] dependency = null;

    public AuthorizeServiceInfo() {
        super(beanClass,resourceClass,helpName,version,"1.0",params,scopes,
                                               daemon,singleton,dependency); 
    }

}
