package com.sun.management.viperimpl.services.directorytable;

import java.util.Vector;

/**
 * Set-up of a directory service's tables, and the scopes ("type:/server/domain") the service
 * can manage from this host.
 */
public interface TableSetup {

    public Vector getScopes(int directoryType);

    public void refreshSetup();

    public void setup();
}
