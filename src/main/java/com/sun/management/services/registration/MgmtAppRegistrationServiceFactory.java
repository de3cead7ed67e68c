package com.sun.management.services.registration;

/**
 * Every static method delegates to one shared service instance.
 */
public final class MgmtAppRegistrationServiceFactory
{
    /**
     * The method getRegistrationService will create the default
     * implementation of the MgmtAppRegistrationService on first use
     * and return the shared instance.
     */
    public static synchronized MgmtAppRegistrationService getRegistrationService()
    {
        // The method is synchronized, so concurrent first calls create only one instance. The
        // field is read and written only here.
        if (service == null) {
            service = new MgmtAppRegistrationServiceImpl();            
        } 
        return service;
    }
    
    public static String[] getConsoleRegisteredApps()
    {
        return MgmtAppRegistrationServiceFactory.getRegistrationService().getConsoleRegisteredApps();
    }

    public static String[] getAllRegisteredApps()
    {
        return MgmtAppRegistrationServiceFactory.getRegistrationService().getAllRegisteredApps();
    }
    
    public static RegistrationInfo getRegistrationInfo(String name)
    {
        return MgmtAppRegistrationServiceFactory.getRegistrationService().getRegistrationInfo(name);
    }
    
    
    public static boolean isAppRegistered(String pluginName)
    {
	return MgmtAppRegistrationServiceFactory.getRegistrationService().isAppRegistered(pluginName);
    }

   
    /**
     * Return a String for the application directory corresponding
     * to the specified application plugin name.
     *
     * @throws IllegalArgumentException if the application is not
     *         registered successfully without errors
     */
    public static String getRegisteredAppDir(String pluginName)
	    throws IllegalArgumentException
    {
        // An IllegalArgumentException from the service passes straight through to the caller.
        return MgmtAppRegistrationServiceFactory.getRegistrationService().getRegisteredAppDir(pluginName);
    }

 
    /**
     * Return the Plugin name corresponding to the
     * to the specified application name.
     */
    public static String getPluginName(String appName)
	    throws IllegalArgumentException
    {
        return MgmtAppRegistrationServiceFactory.getRegistrationService().getPluginName(appName);
    }
    
    /**
     * This stays null until the first call to getRegistrationService(), and is never reset.
     */
    private static MgmtAppRegistrationService service = null;
}
