package com.sun.swup.client.engine;

import com.sun.swup.client.engine.solaris.SolarisDataCollector;
import com.sun.swup.client.interfaces.DataController;

/**
* Generates a <code> DataCollectorObject </code> based on
* the type of information gathering mechanism used by the
* local OS
*
*/
public class DataCollectorFactory {
    private static DataController controller = null;


    // swup.os.name names the host's system where the update tools run on stand-ins of its
    // commands (see README); otherwise the JVM's os.name.
    public static final String OSNAME =
        System.getProperty("swup.os.name", System.getProperty("os.name"));

    /**
     * Returns a <code> DataCollector </code> instance. The
     * <code> DataCollector </code> Instance will perform the actual
     * functionality of gathering data from the local
     * system.
     *
     * @return DataController
     */
    public static DataController getInstance() {
        // OSNAME is fixed when the class loads, so off SunOS this always returns null. On SunOS
        // each call replaces the cached controller.
        if (OSNAME.equals("SunOS") ) {
            controller = SolarisDataCollector.getInstance();
        }

        return controller;
    }
}
