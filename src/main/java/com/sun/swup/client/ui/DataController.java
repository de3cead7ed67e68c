/*
 * Lazily supplies one shared data controller, choosing either the live DataCollectorFactory
 * instance or the sample DataControllerImpl according to the LIVE_DATA flag.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.engine.DataCollectorFactory;
import com.sun.swup.client.sample.DataControllerImpl;

public class DataController {

    private static boolean LIVE_DATA = false;
    private static com.sun.swup.client.interfaces.DataController dataController;

    static com.sun.swup.client.interfaces.DataController getInstance() {

        // The flag is read only on the first call; calling setLiveData after that leaves the
        // cached instance unchanged.
        if (dataController == null) {
            if (isLiveData()) {
                dataController = DataCollectorFactory.getInstance();
            } else {
                dataController = new DataControllerImpl();
            }
        }
        return dataController;
    }

    static void setLiveData(boolean bLiveData) {

        LIVE_DATA = bLiveData;
    }

    static boolean isLiveData() {

        return LIVE_DATA;
    }
}
