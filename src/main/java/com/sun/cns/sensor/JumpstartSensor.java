package com.sun.cns.sensor;

/** 
 * Class to do JumpStart.
 *
 */
public class JumpstartSensor extends BasicSensor {
    
    static {
        System.loadLibrary("Sensor");
    }

    public native int isjumpstart();
    
    /**
     * method to check on the JumpStart
     * which determines whether or not this host was booted
     * using disk or network.
     */
    public boolean check() {
        System.out.println("jumpstart check()");
        
        // Any nonzero native result, negative included, is reported as true.
        if (isjumpstart() == 0) {
            return false;
        }
        
        return true;        
    }
}
