package com.sun.cns.sensor;

import java.util.logging.Logger;

/**
 * Abstract class to represent sensor functionality.
 * Depending on how we are sensing the things, we will
 * subclass from this to get the implementation.
 *
 */
public abstract class BasicSensor {
    
    /**
     * Logger object.
     */
    public static final Logger LOG =
            Logger.getLogger("sensor");
    
    /**
     * Integer value representing to run the
     * sensor once the search check in the constructor
     * and return the search results always from cache
     * without running the check again and again.
     */
    public static final int SENSOR_RUN_ONCE = 1;
    
    /**
     * Integer value representing to run the search check() again
     * and again whenever it is invoked. Compared to running
     * mode 'SENSOR_RUN_ONCE' this mode is costly process.
     */
    public static final int SENSOR_RUN_ALWAYS = 0;
    
    /**
     * Sensor Running mode default mode is ALWAYS.
     */
    public int sensorRunMode = SENSOR_RUN_ALWAYS;
    
    /**
     * Sets the sensor run mode to one of the two possible modes:
     * SENSOR_RUN_ALWAYS or SENSOR_RUN_ONCE.
     *
     * @param runMode Integer representation of run mode.
     */
    public void Sensor(int runMode) {
        
        // This is declared void, so it is an ordinary method and not a constructor. Values other
        // than 0 and 1 leave the mode unchanged. Switching to RUN_ONCE here runs no check, so
        // check() then returns whatever was last cached, or false if nothing was.
        if (runMode == SENSOR_RUN_ALWAYS) {
            sensorRunMode = SENSOR_RUN_ALWAYS;
            
        } else if (runMode == SENSOR_RUN_ONCE) {
            sensorRunMode = SENSOR_RUN_ONCE;
        }
    }
    
    /**
     * The method to check on the real implementation
     * object. Returns a boolean value as result of the
     * check when it runs. If this sensor was run in RUN_ONCE
     * mode then this method returns the value of first check
     * results.
     * 
     * @return true or false, depending on that results
     *         of check.
     */
    public abstract boolean check();
}
