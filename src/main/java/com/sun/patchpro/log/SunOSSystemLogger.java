/*
 * Sends log records to the system log by running the logger command once per record, mapping
 * PatchProLog levels to syslog severities. It filters records by patchpro.log.level.
 * ApplicationLog can load it by name when its log target is "system", and it forwards each
 * five-line chunk of a message here as a separate call. The facility comes from
 * patchpro.syslog.facility, defaults to user and is fixed at construction; the level threshold is
 * re-read on every print.
 */
package com.sun.patchpro.log;

import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.util.LocalizedMessages;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class provides the interface for storing information to the SunOS syslog facility.
 * 
 */
public class SunOSSystemLogger implements Log {

        /**
         * An empty or missing facility falls back to user. msgcat is static, so each new instance
         * replaces the catalog that all instances share.
         */
        public SunOSSystemLogger(){
                properties = PatchProProperties.getInstance();
                msgcat = new LocalizedMessages(properties.getLocale());
                syslog_facility = properties.getProperty("patchpro.syslog.facility");
                if (syslog_facility == null || syslog_facility.length() == 0 ){
                        syslog_facility = DEFAULT_SYSLOG_FACILITY;
                }
                runTime = Runtime.getRuntime();
        }

	public synchronized void print(Object o, int level, String x) {

                String syslog_severity_level = "";
                // An unmapped level leaves the severity empty, so the priority argument becomes
                // just the facility followed by a dot.
                switch (level) {
                        case PatchProLog.EMERGENCY:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_0;
                                break;
                        case PatchProLog.ALERT:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_1;
                                break;
                        case PatchProLog.CRITICAL:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_2;
                                break;
                        case PatchProLog.ERROR:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_3;
                                break;
                        case PatchProLog.WARNING:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_4;
                                break;
                        case PatchProLog.NOTICE:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_5;
                                break;
                        case PatchProLog.INFO:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_6;
                                break;
                        case PatchProLog.DEBUG:
                                syslog_severity_level = SYSLOG_SEVERITY_LEVEL_7;
                                break;
                        default:
                }

                // Re-read on every call; with the default of 0, only EMERGENCY records reach
                // syslog.
                logLevel = new Integer(properties.getProperty("patchpro.log.level", TRACEOFF)).intValue();
                if (level <= logLevel) {
                        // The record is passed as one element of the argument array, so spaces and
                        // quotes in it need no escaping. It carries no date, unlike the file
                        // records in ApplicationLog.
                        try {
                                // Write the line
                                String record = " => " +  o.toString() + " <=" + x;

                                // do the  syslog command here
                                String[] syslog_command = {"/usr/bin/logger", "-p", syslog_facility + "." + syslog_severity_level, record};
                                process = runTime.exec(syslog_command);
                                boolean finished = false;
                                try {
                                        InputStream stdin = null, stderr = null;
                                        // waitFor blocks until logger exits; because print is
                                        // synchronized, other threads logging through this
                                        // instance wait too.
                                        process.waitFor();
                                        // finished guards the exit check below, because exitValue
                                        // throws IllegalThreadStateException for a process that is
                                        // still running.
                                        finished = true;
                                        stdin = process.getInputStream();
                                        stderr = process.getErrorStream();
                                        if (stdin != null)
                                                stdin.close();
                                        if (stderr != null)
                                                stderr.close();
                                } catch( InterruptedException iex ){
                                        // Restores the interrupt flag so callers can still see the
                                        // interruption.
                                        Thread.currentThread().interrupt();
                                        System.out.println("Warning: Process to log a SYSLOG message was interrupted.");
                                } catch( Exception ex) {
                                        System.out.println("Warning: Unknown failure to log a SYSLOG message.");
                                } finally {
                                        // The child's three pipes are closed on every path,
                                        // including after an interruption or another failure.
                                        closeStreams(process);
                                }
                                if (finished && process.exitValue() != 0 ) {
                                        System.err.println(msgcat.getMessage("syslogWriteError", "An error was detected writing to the SYSLOG file -") + " " + process.exitValue());
                                }

                        } catch (IOException ioex) {
                                // When the command cannot be started, the shared PatchProLog is
                                // switched to stdout for all later callers and the failure is
                                // reported there.
                                try {
                                        PatchProLog logger = PatchProLog.getInstance();
                                        logger.setLogger(new LogEverything(System.out));

                                        logger.println(this, PatchProLog.ERROR, "Error: Unable to write to syslog file");
                                        logger.printStackTrace(this,PatchProLog.ERROR, ioex);

                                } catch (Exception e) {
                                        System.err.println("ERROR: " + e.getMessage());
                                        e.printStackTrace();
                                }
                        }
                }
	}
	
        /**
         * Each close is attempted on its own, so one failing stream does not leave the others
         * open.
         */
        private static void closeStreams(Process p) {
                try { p.getOutputStream().close(); } catch (IOException e) { }
                try { p.getInputStream().close(); } catch (IOException e) { }
                try { p.getErrorStream().close(); } catch (IOException e) { }
        }

        private static LocalizedMessages msgcat;

        private String syslog_facility = "";
        private int logLevel = 0;
        /**
         * Holds only the process of the latest call; print is synchronized, so calls on one
         * instance do not overwrite it while it is in use.
         */
        private Process process = null;
        private Runtime runTime = null;
        private PatchProProperties properties = null;

        private static final String TRACEOFF = "0";
        private static final String TRACEON = "1";

        /**
         * Used when patchpro.syslog.facility is unset or empty.
         */
        private static final String DEFAULT_SYSLOG_FACILITY = "user";
                /**
                 * Severity names passed to logger -p, one for each PatchProLog level from
                 * EMERGENCY at 0 to DEBUG at 7.
                 */
                private static final String SYSLOG_SEVERITY_LEVEL_0 = "emerg";
                private static final String SYSLOG_SEVERITY_LEVEL_1 = "alert";
                private static final String SYSLOG_SEVERITY_LEVEL_2 = "crit";
                private static final String SYSLOG_SEVERITY_LEVEL_3 = "err";
                private static final String SYSLOG_SEVERITY_LEVEL_4 = "warning";
                private static final String SYSLOG_SEVERITY_LEVEL_5 = "notice";
                private static final String SYSLOG_SEVERITY_LEVEL_6 = "info";
                private static final String SYSLOG_SEVERITY_LEVEL_7 = "debug";

}
