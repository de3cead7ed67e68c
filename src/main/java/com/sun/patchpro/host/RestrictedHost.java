/*
 * Declares a read-only host view that extends ReluctantHost with queries for its type, hardware
 * components, primary host and properties; verifyRealization may throw NoSuchRealizationException.
 */
package com.sun.patchpro.host;

import java.util.Enumeration;
import java.util.Properties;

public interface RestrictedHost extends ReluctantHost {
   public void verifyRealization(Realization realization) throws NoSuchRealizationException;
   public String                 getType();
   public boolean                hasExactHardwareComponent(String type, String component);
   public boolean                hasHardwareComponent(String type);
   public Enumeration            getHardwareComponents();
   public Host                   getPrimaryHost();
   public Properties             getProperties();
}
