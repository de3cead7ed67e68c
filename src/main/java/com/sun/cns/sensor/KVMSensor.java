package com.sun.cns.sensor;

import java.awt.GraphicsEnvironment;

/**
 * Checks whether the current zone has a KVM attached.
 *
 */
public class KVMSensor extends BasicSensor {
    
    /**
     * Indicates if a KVM is present.
     */
    private boolean kvmPresent = false;
    
    /**
     * Constructor.
     * Backward compatibility. Runs in default mode.
     * (SENSOR_RUN_ALWAYS).
     */
    public KVMSensor () {
        sensorRunMode = SENSOR_RUN_ALWAYS;
    }
    
    /**
     * Constructor.
     *
     * @param runMode  This sensor can run is two modes:
     *                 SENSOR_RUN_ALWAYS and SENSOR_RUN_ONCE.
     *                 In RUN_ONCE mode it runs for once at
     *                 constructor and cache the results. These
     *                 cached results are then returned for all
     *                 further calls to check() method.
     */
    public KVMSensor (int runMode) {
        
        // Sets the integer field for running mode.
        
        if (runMode == SENSOR_RUN_ALWAYS) {
            sensorRunMode = SENSOR_RUN_ALWAYS;
        
        } else {
            // Any value other than SENSOR_RUN_ALWAYS selects RUN_ONCE. The graphics state is read
            // once here and cached.
            sensorRunMode = SENSOR_RUN_ONCE;
            _run();
        }
    }
    
    /**
     * Runs once in SENSOR_RUN_ONCE mode.
     * Reports a KVM when the graphics environment is not headless.
     *
     * @return true: Current zone has a KVM.
     *         false: Current zone does not have a KVM.
     */
    private boolean _run() {
        boolean _yesKVM = false;
        
    	// check() reports the inverse of isHeadless(), which is true when no display,
    	// keyboard or mouse can be supported in this JVM.
    	_yesKVM = !GraphicsEnvironment.isHeadless();
        
        if (_yesKVM) {
            kvmPresent = true;
        
        } else {
            kvmPresent = false;
        }
        
        return _yesKVM;
    }
    
    /**
     * Checks if a KVM exists on the current host.
     * If running mode is RUN_ONCE, returns cached value returned
     * by "private boolean _run()" at the constructor.
     *
     * @return true: A KVM exists.
     *         false: No KVM exists.
     */
    public boolean check() {
        
        // Returns previously cached search result if 'RUN_ONCE' was set.
        
        if (sensorRunMode == SENSOR_RUN_ONCE) {
            LOG.info("Returning known kvm status");
            return kvmPresent;
            
        } else if (sensorRunMode == SENSOR_RUN_ALWAYS) {
            
            // Searches and returns the search result once if 'RUN_ALWAYS' was set.
            
            LOG.info("Looking again for kvm status");
            // The fresh result is stored in kvmPresent, so it is what a later RUN_ONCE caller
            // would get.
            _run();
            return kvmPresent;
        }
        
        // Reached only for a run mode other than 0 or 1, and returns the cached value.
        return kvmPresent;
    }
}
