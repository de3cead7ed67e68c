package com.sun.cns.sensor;

/**
 * Class to do diskless.
 *
 */
public class DisklessSensor extends BasicSensor {
    
    static {
        System.loadLibrary("Sensor");
    }

    public native int isdiskless();
    
    /**
     * method to check on the absence of boot image
     * which determines whether or not this host was booted
     * using disk or diskless. 
     */
    public boolean check() {
        
        // Any nonzero native result, negative included, is reported as diskless.
        if (isdiskless() == 0) {
            return false;
        }
        
        return true;        
    }
}
