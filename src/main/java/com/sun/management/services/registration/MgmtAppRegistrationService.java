package com.sun.management.services.registration;

import java.io.Reader;

/**
 * This class defines the interface of an application registration
 * service, which reads the application descriptors of management
 * applications and registers these applications.
 */

public interface MgmtAppRegistrationService
{  
    /**
     * Return a list of names of the local management applications which 
     * have been registered successfully (without errors).
     * 
     * @return a string array for the names of the registered applications.
     */
    public String[] getConsoleRegisteredApps();

    /**
     * Return the RegistrationInfo object associated with the specified
     * management application.
     *
     * @param pluginName the plugin name of the management application.
     * @return the registration information of the management application.
     * @see ManagementApp
     * @see RegistrationInfo
     */
    public RegistrationInfo getRegistrationInfo(String pluginName);

    /**
     * Check whether a local management application has been registered
     * successfully (without errors).
     *
     * @param pluginName the plugin name of the management application.
     * @return true if the specified local management is already
     *         registered successfully (without errors); false otherwise.
     */
    public boolean isAppRegistered(String pluginName);

 
    /**
     * Return the application directory corresponding to this plugin name.
     *
     * @param pluginName the plugin name of the management application.
     * @return the directory of the application
     * @throws IllegalArgumentException if the application has not been
     *         registered successfully.
     */
    public String getRegisteredAppDir(String pluginName)
        throws IllegalArgumentException;

    /**
     * Return the plugin name associated with the specified application name.
     *
     * @param appName the application name.
     * @return String representing the pluginName.
     */
    public String getPluginName(String appName);
    
   /**
    * Parse the application descriptor. It returns a
    * RegistrationInfo object corresponding to the specified Reader
    * representing the application decriptor. 
    * The management application is NOT registered.
    *
    * @param appDescriptorReader Reader representing an application descriptor file.
    * @return RegistrationInfo
    * @throws RegistrationException if there is an error encountered.
    */
    public RegistrationInfo parseDescriptor(Reader appDescriptorReader)
	throws RegistrationException;
   
    /**
     * Register the application for the specified name. 
     * It returns the RegistrationInfo object if the application 
     * has been registered successfully. 
     *
     * @param pluginName String for the application.
     * @return RegistrationInfo
     *
     * @throws RegistrationException if the application cannot be registered.
     */
    public RegistrationInfo registerApp(String pluginName)
        throws RegistrationException;
    
   /**
    * Register the application described in the application
    * descriptor, which is represented as a Reader object. It returns the
    * RegistrationInfo object if the application has been registered
    * successfully.
    *
    * @param appDescriptorReader Reader representing an application descriptor file.
    * @return RegistrationInfo
    *
    * @throws RegistrationException if the application cannot be registered.
    */
    public RegistrationInfo registerApp(Reader appDescriptorReader)
	throws RegistrationException;
      
   /**
    * Register the application descriptor specified in the RegistrationInfo object.
    *
    * @param regInfo RegistrationInfo
    * @return RegistrationInfo
    *
    * @throws RegistrationException if the application cannot be registered.
    */
    public RegistrationInfo registerApp(RegistrationInfo regInfo)
	 throws RegistrationException;

   /**
    * Register the application descriptor specified in the RegistrationInfo object with the app dir.
    *
    * @param regInfo RegistrationInfo
    * @param appDir application directory
    * @return RegistrationInfo
    *
    * @throws RegistrationException if the application cannot be registered.
    */
    public RegistrationInfo registerApp(RegistrationInfo regInfo, String appDir)
        throws RegistrationException;

   /**
    * Unregister the application for the specified appName.
    *
    * @param appName String for the application name.
    */
    public void unregisterApp(String appName);


   /**
    * Return a list of names of the local management applications which 
    * have been registered successfully (without errors).
    * 
    * @return a string array for the names of the registered applications.
    */
    public String[] getAllRegisteredApps();

  /**
   * Return the URL of the specified management application.
   *
   * @return the URL of the management application.
   */
    public String getAppURL(String appName);
}
