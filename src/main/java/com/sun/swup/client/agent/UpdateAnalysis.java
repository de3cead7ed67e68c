/*
 * Keeps a cached smpatch analysis for the current patch collection up to date. analysisCheck asks
 * smpatch for the patchset name. needUpdate then uses the cached file's age, or the force flag, to
 * decide whether the cache is stale. If it is, updateAnalysisCache reruns the analysis and writes
 * its output to the stored-data file for that name. Both constructors reset the static agent-data
 * reference and debug flag, so the most recently built instance sets them for the whole class.
 */
package com.sun.swup.client.agent;

import com.sun.swup.client.common.ExecuteCommand;
import com.sun.swup.client.common.UpdateMgrUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;

/**
 * manage swup cache info:  determine if new data needs to be cached
 *                          and create and store the new information
 */
public class UpdateAnalysis {

    private static boolean debug = false;

    // cache duration set to 1 day
    private static final long SWUP_ANALYSIS_INTERVAL = 24L * 60L * 60L * 1000L; // milliseconds
    /**
     * Resolved once at class load. Both needUpdate and updateAnalysisCache test whether this
     * directory exists.
     */
    private static final String SWUP_ANALYSIS_DIR = 
                            UpdateMgrUtil.getInstance().getStoredDataLocation();

    private static final String SMPATCH_GET_PATCH_SET_CMD =
                "/usr/sbin/smpatch get patchpro.patchset";

    /**
     * The {0} placeholder is replaced with the collection name in updateAnalysisCache.
     */
    private static final String STORE_ANALYSIS_CMD =
                "/usr/sbin/smpatch analyze -@ -C patchpro.patchset={0}";

    private static SwupAgentData sad = null;

    /**
     * When true, needUpdate returns true without looking at the cache file.
     */
    private boolean forceAnalysis = false;

    public UpdateAnalysis() {
        forceAnalysis = false;
        sad = SwupAgentData.getInstance();
        debug = SwupAgentData.getDebug();
    }

    public UpdateAnalysis(boolean force) { 
        forceAnalysis = force;
        sad = SwupAgentData.getInstance();
        debug = SwupAgentData.getDebug();
    }

    /** check anaylsis cache: do we need to update it?
     *
     */
    public void analysisCheck() {
        // A null name means the query was interrupted or returned too little output, and nothing
        // further happens.
        String colName = getCollectionName();
        if (colName != null) {
            if (needUpdate(colName)) {
                // update analysis 
                updateAnalysisCache(colName);
            }
        }
    }

    private String getCollectionName() {
        ExecuteCommand ec = new ExecuteCommand(SMPATCH_GET_PATCH_SET_CMD);
        ec.setCollectOutput(true);
        try { 
           ec.execute();
        } catch (InterruptedException ie) {
            // An interrupted query is treated as having no collection, so analysisCheck does
            // nothing.
            return null;
        }
        String cmdOutput = ec.getAllOutput();

        // Output shorter than three characters is not treated as a name. Only one trailing newline
        // is stripped, so "abc\n" becomes "abc".
        if (cmdOutput != null && cmdOutput.length() >= 3) {
            String collectionName;
            if (cmdOutput.charAt(cmdOutput.length()-1) == '\n') {
                collectionName = cmdOutput.substring(0, cmdOutput.length()-1);
            } else {
                collectionName = cmdOutput;
            }
            if (debug) {
                System.out.println("smpatch collection name:" +
                                    collectionName);
            }
            return collectionName;
        }
        return null;
    }

    public boolean needUpdate(String colName) {
        // Starts as true, so a missing directory, a missing file or a zero lastModified all lead
        // to an update.
        boolean needupdate = true;
        if (forceAnalysis) { // if forced analysis make sure we don't beleive the time...
            return needupdate;
        }

        File analysisDir = new File(SWUP_ANALYSIS_DIR);
        if (analysisDir.exists()) {
            File analysisFile =
                    UpdateMgrUtil.getInstance().getStoredDataFile(colName);
            if (analysisFile.exists()) {
                 long lastModified = analysisFile.lastModified();
                 if (lastModified > 0) {
                     Date curTime = new Date();
                     long curTimeMS = curTime.getTime();
                     long fileAge = curTimeMS - lastModified;
                     if (debug) {
                         System.out.println("old cache age (min): " +
                                            (fileAge/(60L*1000L)));
                     }
                     // The test is strictly greater than, so a file exactly 24 hours old still
                     // counts as fresh. A 25-hour-old file (90,000,000 ms) exceeds 86,400,000 ms
                     // and triggers an update.
                     if (fileAge > SWUP_ANALYSIS_INTERVAL) {
                         needupdate = true;
                     } else {
                         needupdate = false;
                     }
                     
                 }
            }
        }
        if (debug) {
            System.out.println("need an analysis update: " + needupdate);
        }
        return needupdate;
    }

    public void updateAnalysisCache(String colName) {
        File analysisDir = new File(SWUP_ANALYSIS_DIR);
        if (!analysisDir.exists()) {
            analysisDir.mkdirs();
            if (debug) {
                System.out.println("UpdateAnalysis: created dir: " + 
                                   SWUP_ANALYSIS_DIR);
            }
        }

        MessageFormat msgFmt = new MessageFormat(STORE_ANALYSIS_CMD);
        Object[] msgArgs = { colName };
        // For a collection name X this produces "/usr/sbin/smpatch analyze -@ -C
        // patchpro.patchset=X".
        String analysisCmd = msgFmt.format(msgArgs);
        ExecuteCommand ec = new ExecuteCommand(analysisCmd);
        ec.setCollectOutput(true);
        if (debug) {
            System.out.println("UpdateAnalysis: executing cmd: " + analysisCmd);
        }
        try {
            // If interrupted, the trace is printed and no cache file is written.
            ec.execute();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            // Restores the interrupt status after the trace is printed, so callers can still see
            // the interruption.
            Thread.currentThread().interrupt();
            return;
        }
        String cmdOutput = ec.getAllOutput();
        int retcode = ec.getResult();
        if (debug) {
            System.out.println("UpdateAnalysis: cmd exit code: " + retcode);
        }
        if (debug) {
            System.out.println("UpdateAnalysis: cmd output: " + cmdOutput);
        }
 
        // If retcode is non-zero don't write the cache.
        if (retcode != 0) {
            // A failed analysis leaves any earlier cache file unchanged. Once that file passes the
            // interval, needUpdate asks for another run.
            return;
        }
        try {
            // FileWriter replaces the file's contents, which also refreshes the modification time
            // that needUpdate compares against the interval.
            PrintWriter cacheFile=new PrintWriter(new BufferedWriter(new FileWriter(UpdateMgrUtil.getInstance().getStoredDataFile(colName))));
            cacheFile.write(cmdOutput);
            cacheFile.close();

        } catch (IOException ioe) {
            // A write failure is only printed, and the caller is not told.
            ioe.printStackTrace();
        }
    }
}
