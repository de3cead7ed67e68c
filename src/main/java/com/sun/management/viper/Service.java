package com.sun.management.viper;

import java.rmi.Remote;

/**
 * A Viper service. Services are exported over RMI by their container, so every service interface
 * extends this one.
 */
public interface Service extends Remote {
}
