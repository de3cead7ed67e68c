package com.sun.swup.client.ui;

import com.sun.swup.client.common.UMData;

/**
 * Messages of the update manager: debug lines go to standard output only while debugging is on
 * (-debug), errors always go to standard error.
 */
class Utils {

    static void debug(String sMessage) {
        if (UMData.getDebug()) {
            System.out.println(sMessage);
        }
    }

    static void error(String sMessage) {
        System.err.println(sMessage);
    }
}
