package com.sun.cns.sensor;

import com.sun.cns.basicreg.common.CommonUtil;

import java.io.File;

/**
 * Detects whether current installation is AutoRegistration
 * or not.
 *
 */
public class AutoRegSensor extends BasicSensor {
    
    /**
     * This path is public and non-final. The next _run() uses a new value, but a RUN_ONCE object
     * keeps its earlier answer.
     */
    public static String autoRegFile = "/usr/lib/breg/data/autoRegistrationProfile.xml";
    
    /**
     * Indicates if current installation is AutoRegistration.
     */
    private boolean filePresent = false;
    
    /**
     * Constructor.
     * Backward compatibility. Runs in default mode.
     * (SENSOR_RUN_ALWAYS).
     */
    public AutoRegSensor () {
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
    public AutoRegSensor (int runMode) {
        
        // Sets the integer field for running mode.
        
        if (runMode == SENSOR_RUN_ALWAYS) {
            sensorRunMode = SENSOR_RUN_ALWAYS;
        
        } else {
            // Any value other than SENSOR_RUN_ALWAYS selects RUN_ONCE. The file is checked once
            // here and the answer is kept for the object's lifetime.
            sensorRunMode = SENSOR_RUN_ONCE;
            _run();
        }
    }
    
    /**
     * Runs once in SENSOR_RUN_ONCE mode.
     * Checks whether the auto-registration profile file exists.
     *
     * @return true: The auto-registration profile file exists.
     *         false: The file does not exist or could not be checked.
     */
    private boolean _run() {
        boolean _yesFile = false;
        
        File af = new File(autoRegFile);
        
        try {
            // isFile() is false for a missing path and for a directory, so only a regular file
            // counts.
            _yesFile = af.isFile();
            
        } catch (Exception e) {
            // If the check throws, _yesFile stays false, so an error reads as no
            // auto-registration.
            LOG.severe(e.toString());
            LOG.severe(CommonUtil.getStackTrace(e));
            System.out.println("autoreg file not found");
        }
        
        if (_yesFile) {
            filePresent = true;
        
        } else {
            filePresent = false;
        }
        
        return _yesFile;
    }
    
    /**
     * Checks for AutoReg.
     * If running mode is RUN_ONCE, returns cached value returned
     * by "private boolean _run()" at the constructor.
     *
     * @return true: It is an AutoReg
     *         false: Not an AutoReg or cound not detect it properly.
     */
    public boolean check() {
        
        // Returns previously cached search result if 'RUN_ONCE' was set.
        
        if (sensorRunMode == SENSOR_RUN_ONCE) {
            LOG.info("Returning known file status");
            return filePresent;
            
        } else if (sensorRunMode == SENSOR_RUN_ALWAYS) {
            
            // Searches and returns the search result once if 'RUN_ALWAYS' was set.
            
            LOG.info("Looking again for the autoreg file");
            _run();
            return filePresent;
        }
        
        // Reached only for a run mode other than 0 or 1, and returns the cached value.
        return filePresent;
    }
}
