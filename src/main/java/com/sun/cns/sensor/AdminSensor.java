package com.sun.cns.sensor;

/**
 * Detects whether current user is 'root' and act
 * accordingly.
 *
 */
public class AdminSensor extends BasicSensor {

    /**
     * Super-user or Admin name.
     */
    public static String ADMINNAME = "root";
    
    /**
     * Indicates if current user is Admin or Super-user.
     */
    private boolean isAdmin = false;

    /**
     * Constructor.
     * Backward compatibility. Runs in default mode.
     * (SENSOR_RUN_ALWAYS).
     */
    public AdminSensor () {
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
    public AdminSensor (int runMode) {

        // Sets the integer field for running mode.

        if (runMode == SENSOR_RUN_ALWAYS) {
            sensorRunMode = SENSOR_RUN_ALWAYS;

        } else {
            // Any value other than SENSOR_RUN_ALWAYS, such as 5, selects RUN_ONCE and fills the
            // cache now. The isAdmin initializer has already run, so this result stands.
            sensorRunMode = SENSOR_RUN_ONCE;
            _run();
        }
    }

    /**
     * Runs once in SENSOR_RUN_ONCE mode.
     * Checks for admin via Java System Property 'user.name'.
     *
     * @return true: It is admin executing.
     *         false: Not admin.
     */
    private boolean _run() {

        String userName;
        
        userName = System.getProperty("user.name");
        
        // This is an exact, case-sensitive match, so a user named 'Root' is not admin. ADMINNAME
        // is public and non-final, so changing it alters later checks.
        if (userName.equals(ADMINNAME)) {
            isAdmin = true;
        
        } else {
            isAdmin = false;
        }
        
        return isAdmin;
    }

    /**
     * Checks if super-user is executing.
     * If running mode is RUN_ONCE, returns cached value returned
     * by "private boolean _run()" at the constructor.
     *
     * @return true: It is admin
     *         false: Not admin
     */
    public boolean check() {

        // Returns previously cached search result if 'RUN_ONCE' was set.

        if (sensorRunMode == SENSOR_RUN_ONCE) {
            LOG.info("Returning known file status");
            return isAdmin;

        } else if (sensorRunMode == SENSOR_RUN_ALWAYS) {
        	
        	// Searches and returns the search result once if 'RUN_ALWAYS' was set.

        	LOG.info("Looking again for the autoreg file");
            _run();
            return isAdmin;
        }

        // Reached only if sensorRunMode was set to a value other than 0 or 1. It returns the last
        // cached value without checking again.
        return isAdmin;
    }
}
