package com.sun.management.viperimpl.services;

import com.sun.management.viper.services.Persistence;

/**
 * The remote interface of the persistence service (internal, like VConfigurationService).
 */
public interface VPersistenceService extends Persistence { }
