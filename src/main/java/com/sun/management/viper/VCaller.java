package com.sun.management.viper;

import java.security.Principal;

/**
 * The identity of the user calling a service, with the Unix attributes a service acts under.
 */
public interface VCaller extends Principal {

    /**
     * @return the host the call came from
     */
    public String callFromHost();

    public int getGid();

    public String getHome();

    public int getUid();
}
