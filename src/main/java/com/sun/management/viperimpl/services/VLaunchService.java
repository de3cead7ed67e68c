package com.sun.management.viperimpl.services;

import com.sun.management.viper.services.Launch;

/**
 * The remote interface of the launch service (internal, like VConfigurationService).
 */
public interface VLaunchService extends Launch { }
