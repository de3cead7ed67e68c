/*
 * A VException whose message is the service name prefixed with "No service: ".
 */
package com.sun.management.viper;

public class NoSuchServiceException extends VException {


    public NoSuchServiceException (String servicename) 
    {
        super ("No service: " + servicename);
    }

};
