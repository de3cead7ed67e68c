package com.sun.management.viperimpl.services;

import com.sun.management.viper.services.Configuration;

/**
 * The com.sun.management.viperimpl.services package provides internal <strong>Viper</strong> 
 * service interfaces. The interfaces in this package are subject to
 * change without details.
 */
public interface VConfigurationService extends Configuration { }
