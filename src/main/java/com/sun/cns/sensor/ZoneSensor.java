package com.sun.cns.sensor;

/**
 * Checks whether the current zone is global zone or not.
 *
 */
public class ZoneSensor extends BasicSensor {

    private static boolean _native = false;

    static {
        try {
            // This runs once when the class loads. If the library is missing, the class still
            // loads and check() skips the native call.
            System.loadLibrary("Sensor");
            _native = true;

        } catch (UnsatisfiedLinkError e) {
            _native = false;
        }
    }

    public native int nativeZoneId();

    /**
     * Checks if a host is a global zone or a agent-less
     * non-global zone.
     *
     * @return true: It is a global zone. or a
     *                 agent-less zone, or a
     *                 non-slaveable zone.
     *         false: It is a slaveable non-global zone.
     */
    public boolean check() {
        if (_native == false) {
            // If the native code failed to load, report a global zone
            return true;
        }

        // Zero reports true and any other id reports false.
        if (nativeZoneId() == 0) {
            return true;
        
        } else {
            return false;
        }
    }
}
