package com.sun.cns.sensor;

import com.sun.cns.basicreg.common.CommonUtil;

import java.io.File;

/**
 * Checks whether the CCR properties files are present
 * on the current host.
 *
 */
public class CCRSensor extends BasicSensor {
	
	public static String ccrDir = "/var/cc-ccr";
	
	/**
	 * Both paths are built once from ccrDir when the class loads, so changing ccrDir later does
	 * not change them.
	 */
	public static String privFile = ccrDir + "/privileged.properties";
	
	public static String nonPrivFile = ccrDir + "/nonprivileged.properties";
    
    /**
     * Indicates if CCR is present on the current host.
     */
    private boolean CCRPresent = false;
    
    /**
     * Constructor.
     * Backward compatibility. Runs in default mode.
     * (SENSOR_RUN_ALWAYS).
     */
    public CCRSensor () {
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
    public CCRSensor (int runMode) {
        
        // Sets the integer field for running mode.
        
        if (runMode == SENSOR_RUN_ALWAYS) {
            sensorRunMode = SENSOR_RUN_ALWAYS;
        
        } else {
            // Any value other than SENSOR_RUN_ALWAYS selects RUN_ONCE. The files are read once
            // here and the result is cached.
            sensorRunMode = SENSOR_RUN_ONCE;
            _run();
        }
    }
    
    /**
     * Runs once in SENSOR_RUN_ONCE mode.
     * Checks whether either the privileged or the non-privileged
     * properties file is non-empty. If either is, assume CCR exists.
     *
     * @return true: CCR is present.
     *         false: No CCR.
     */
    private boolean _run() {
        boolean _yesCCR = false;
        
        File ccrPrivFile = new File(privFile);
        File ccrNonPrivFile = new File(nonPrivFile);
        
        try {
        	// File.length() returns 0 for a missing file as well as an empty one, so a file counts
        	// only if it exists with content. For example, an absent privileged file and a
        	// 120-byte non-privileged file give true.
        	if ( (ccrPrivFile.length() != 0) || (ccrNonPrivFile.length() != 0) ) {
        		_yesCCR = true;
        	}
            
        } catch (Exception e) {
            // A thrown exception leaves _yesCCR false, so an error reads as no CCR.
            LOG.severe(e.toString());
            LOG.severe(CommonUtil.getStackTrace(e));
            System.out.println("CCR not found");
        }
        
        if (_yesCCR) {
            CCRPresent = true;
        
        } else {
            CCRPresent = false;
        }
        
        return _yesCCR;
    }
    
    /**
     * Checks for presence of CCR on the current host.
     * If running mode is RUN_ONCE, returns cached value returned
     * by "private boolean _run()" at the constructor.
     *
     * @return true: CCR present.
     *         false: CCR not present.
     */
    public boolean check() {
        
        // Returns previously cached search result if 'RUN_ONCE' was set.
        
        if (sensorRunMode == SENSOR_RUN_ONCE) {
            LOG.info("Returning known CCR status.");
            return CCRPresent;
            
        } else if (sensorRunMode == SENSOR_RUN_ALWAYS) {
            
            // Searches and returns the search result once if 'RUN_ALWAYS' was set.
            
            LOG.info("Looking again for the CCR status.");
            _run();
            return CCRPresent;
        }
        
        // Reached only for a run mode other than 0 or 1, and returns the cached value.
        return CCRPresent;
    }
}
