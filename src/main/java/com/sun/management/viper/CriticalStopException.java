/*
 * A VException subtype; only the constructor taking a cause prefixes its message with "Critical
 * Stop:".
 */
package com.sun.management.viper;

public class CriticalStopException extends VException {

    public CriticalStopException (String what) 
    {
        super (what);
    }

    public CriticalStopException (String what, Exception reason) 
    {
        super ("Critical Stop:" + what, reason);
    }


    public CriticalStopException (String s, String[] args)
    {
        super (s, args);
    }
};
