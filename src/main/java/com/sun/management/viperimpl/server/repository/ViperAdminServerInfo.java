package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ServiceInfo;

/**
 * This class stores the various attributes of the ViperAdmin service 
 * like the name of the service objects,what services are it's
 * prerequisites etc. This information is refrenced  to pick the appropriate
 * instance of the service
 */
public class ViperAdminServerInfo extends ServiceInfo
{
	private static String beanClass = "com.sun.management.viperimpl.server.repository.ViperAdminImpl";

	private static String resourceClass = "com.sun.management.viperimpl.server.repository.ViperAdminServerResources";

	private static String helpName = null;

	private static String version = "1.0";

	private static String params[] = null;

	private static String scopes[] =
	{
		"file"
	};

	private static boolean singleton = true;

	private static boolean daemon = false;

	private static String dependency[] = null;

public ViperAdminServerInfo()
    {
        super(ViperAdminServerInfo.beanClass,
        ViperAdminServerInfo.resourceClass,
        helpName ,
        ViperAdminServerInfo.version,
        "1.0",
        ViperAdminServerInfo.params,
        ViperAdminServerInfo.scopes,
        ViperAdminServerInfo.daemon,
        ViperAdminServerInfo.singleton,
        dependency);
    }
}
