/*
 * Holds the fully qualified implementation class names of the viper services, each made by
 * appending a package-relative name to the shared base prefix; PersistenceAgent passes PERSISTENCE
 * to getServiceByName.
 */
package com.sun.management.viper.services;

public class ServiceList
{
    private static String base = "com.sun.management.viperimpl.services.";

    public final static String LOG = base + "log.LogService";
    public final static String AUTHORIZATION = base + "authorization.AuthorizeService";
    public final static String LAUNCH = base + "launch.LaunchService";
    public final static String MESSAGE = base + "message.MessageService";
    public final static String PERSISTENCE = base + "persistence.PersistenceService";
    public final static String CONFIGURATION = base + "configuration.ConfigurationServiceImpl";
}
