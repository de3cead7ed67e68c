/*
 * Makes configuration operations available as a service by forwarding each call straight to a
 * static method of ConfigManagement, with no state or logic of its own. Calls take a scope base
 * path or an id, and most take a locale. The two list methods differ only in the fixed boolean
 * each passes on: false for a single id and true for the locale-wide listing.
 */
package com.sun.management.viperimpl.services.configuration;

import com.sun.management.viper.VService;
import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.services.ConfigurationException;
import com.sun.management.viperimpl.console.xml.ConfigManagement;
import com.sun.management.viperimpl.services.VConfigurationService;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Locale;

public class ConfigurationServiceImpl
    extends VService
    implements VConfigurationService
{

    /**
     * Nothing to set up, since every method delegates to static ConfigManagement calls and the
     * instance holds no fields.
     */
    public ConfigurationServiceImpl() {
    }


    public void add(String scopeBasePath)
        throws RemoteException, ConfigurationException {
            
            ConfigManagement.add(scopeBasePath);
            
    }

    
    /**
     * Overload that also passes a scope part and locale; any ConfigurationException from
     * ConfigManagement propagates unchanged.
     */
    public void add(String scopeBasePath, String scopePart, Locale locale)
        throws RemoteException, ConfigurationException {
            
            ConfigManagement.add(scopeBasePath, scopePart, locale);

    }


    public void delete(String scopeBasePath, Locale locale )
        throws RemoteException, ConfigurationException {

            ConfigManagement.delete(scopeBasePath, locale);

    }

    public String getDefaultId(String scopeBasePath)
        throws RemoteException, ConfigurationException {

            return ConfigManagement.getDefaultId(scopeBasePath);

    }

    
    public URL getURL(String scopeBasePath, Locale locale)
        throws RemoteException, ConfigurationException {

            return ConfigManagement.getURL(scopeBasePath, locale);

    }


    public VConfigurationInfo list(String id, Locale locale)
        throws RemoteException, ConfigurationException {

            // The false flag is the only difference from the array form below, which passes true;
            // what it selects is decided inside ConfigManagement.
            return ConfigManagement.list(id, locale, false);

    }

    
    public VConfigurationInfo[] list(Locale locale)
        throws RemoteException, ConfigurationException {

            return ConfigManagement.list(locale, true);

    }

    
}
