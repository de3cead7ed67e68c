package com.sun.management.viperimpl.services.log;

import com.sun.management.viper.VService;
import com.sun.management.viper.services.Log;

/**
 * Implementation of the Log service API.
 */
public class LogService extends VService implements Log {
   
    /**
     * Accepts a log entry; this implementation discards it.
     */
    public void writeLog(String svcSource, String detail, String[] parmList, 
			 String message, int severity, String sender,
			 int pid, String time) {
    }
}
