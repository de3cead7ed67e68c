/*
 * Reads and writes key values by running the ccr program at a fixed path, and derives
 * registration, portal-management and auto-analysis flags from them. getCCRValue and setCCRValue
 * build one command string and run it through ExecuteCommand, while setCCRValueAuthenticated
 * passes an argument list to the CSMAuthenticator singleton's runCMD. The three flag queries read
 * through getCCRValue, which reports every failure as an empty string, so a failed read counts the
 * same as an unset key.
 */
package com.sun.swup.client.common;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.cns.authentication.NotAuthenticatedException;

import java.util.Vector;

/**
 * Utilities for getting/setting values in CCR, various CCR-related querying
 * methods.
 *
 */
public class CCRUtils {
    
    /**
     * Keys passed to ccr; the values read back are compared with the constants below.
     */
    public static final String ASSETID_CCR_KEY = "cns.assetid";
    public static final String PORTAL_MGMT_KEY =
            "cns.service.swupPortalMgmt.status";
    public static final String AUTO_ANALYSIS_KEY =
            "cns.swup.autoAnalysis.enabled";
    public static final String REGISTRATION_REQD_KEY =
            "cns.swup.regRequired";
    
    public static final String TRUE_CCR_VALUE =     "true";
    public static final String FALSE_CCR_VALUE =    "false";
    public static final String ENABLED_CCR_VALUE =  "enabled";
    public static final String DISABLED_CCR_VALUE = "disabled";
    public static final String EMPTY_CCR_VALUE =    "";
    
    private static final String CCR_EXECUTABLE = "/usr/lib/cc-ccr/bin/ccr";
    
    /**
     * Executes the command 'ccr -g <prop>' and returns its trimmed output,
     * or an empty string if the command failed.
     */
    public static String getCCRValue(String property) {
        // Returned unchanged on every failure path, so the result is never null and a failed read
        // looks the same as an empty value.
        String value = "";
        
        // Build out the ccr command
        StringBuffer clbuf = new StringBuffer();
        clbuf.append(CCR_EXECUTABLE);
        clbuf.append(" -g ");
        // ExecuteCommand later splits this string on whitespace, so a property containing spaces
        // becomes several arguments; "cns.assetid" gives the three tokens executable path, -g,
        // cns.assetid.
        clbuf.append(property);
        String ccrGetCommand = clbuf.toString();
        
        ExecuteCommand executeCommand = new ExecuteCommand(ccrGetCommand);
        executeCommand.setCollectOutput(true);
        
        if (UMData.getDebug()) {
            System.out.println("getCCRValue() executing command: " +
                               ccrGetCommand);
        }
        
        try {
            // execute() handles IOException itself; if ccr cannot be started the result keeps its
            // initial -1, which the check below turns into an empty return value.
            executeCommand.execute();
        } catch (InterruptedException iEx) {
            iEx.printStackTrace();
            return value;
        }
        
        String commandOutput = executeCommand.getOutput();
        int commandResult = executeCommand.getResult();
        
        // Trimming drops the trailing line separator so exact comparisons such as
        // equals(FALSE_CCR_VALUE) can match.
        if (commandResult == 0 && commandOutput != null) {
            value = commandOutput.trim();
        } else {
            if (commandResult != 0) {
                if (UMData.getDebug()) {
                    System.out.println(
                            "ERROR - nonzero error code returned by ccr get");
                }
            }
        }
        
        if (UMData.getDebug()) {
            System.out.println("CCR value of key " + property + ": " + value);
        }
        
        return value;
    }
    
    /**
     * Returns false when runCMD throws CMDExecutionException or NotAuthenticatedException, and
     * true otherwise. The value stays one list element, so unlike setCCRValue a value with spaces
     * is not split into several arguments.
     */
    public static boolean setCCRValueAuthenticated(String property,
                                                   String value) {
        // ccr -p prop_name -v prop_value
        Vector args = new Vector();
        args.add("ccr");
        args.add("-p");
        args.add(property);
        args.add("-v");
        args.add(value);
        
        try {
            CSMAuthenticator csmAuthenticator = CSMAuthenticator.getInstance();
            csmAuthenticator.runCMD("/usr/lib/cc-ccr/bin/ccr", args);
        } catch (CMDExecutionException we) {
            System.out.println("ERROR - CSMAuthenticator: " +
                    "command execution: " + we.getMessage());
            return false;
        } catch (NotAuthenticatedException nae) {
            System.out.println("ERROR - CSMAuthenticator: not authenticated");
            return false;
        }
        
        return true;
    }
    
    /**
     * (Non-authenticated version..)
     * Executes the command 'ccr -p <prop> -v <value>' and returns whether
     * it was successful or not.
     */
    public static boolean setCCRValue(String property, String value) {
        
        // Build out the ccr command
        StringBuffer clbuf = new StringBuffer();
        clbuf.append(CCR_EXECUTABLE);
        clbuf.append(" -p ");
        clbuf.append(property);
        clbuf.append(" -v ");
        clbuf.append(value);
        String ccrSetCommand = clbuf.toString();
        
        // This constructor turns output collection on, so the child's output is read to the end
        // and then ignored here.
        ExecuteCommand executeCommand = new ExecuteCommand(ccrSetCommand);
        
        if (UMData.getDebug()) {
            System.out.println("setCCRValue() executing command: " +
                               ccrSetCommand);
        }
        
        try {
            executeCommand.execute();
        } catch (InterruptedException iEx) {
            iEx.printStackTrace();
            return false;
        }
        
        int commandResult = executeCommand.getResult();
        
        // A process that never started leaves -1 here, so that case also returns false.
        if (commandResult != 0) {
            if (UMData.getDebug()) {
                System.out.println("ERROR - nonzero error code returned by " +
                                   "ccr set, return code: " + commandResult);
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * False when the regRequired value is exactly "false" (case-sensitive, unlike the other
     * queries); otherwise true only if a non-empty asset id is stored. E.g. regRequired "" with
     * asset id "" gives false; regRequired "true" with asset id "A1" gives true.
     */
    public static final boolean isSystemRegistered() {
        String regRequired = getCCRValue(REGISTRATION_REQD_KEY);
        boolean regRequiredBool = true;
        if (regRequired != null && regRequired.equals(FALSE_CCR_VALUE)) {
            regRequiredBool = false;
        } else {
            String assetId = getCCRValue(ASSETID_CCR_KEY);
            if (assetId != null && !assetId.equals("")) {
                regRequiredBool = true;
            } else {
                regRequiredBool = false;
            }
        }
        return regRequiredBool;
    }
    
    /**
     * True only for "enabled" in any letter case, e.g. "ENABLED"; a failed read gives false.
     */
    public static final boolean isPortalManagementEnabled() {
        boolean portalMgmt = true;
        String portalMgmtStatus = getCCRValue(PORTAL_MGMT_KEY);
        if (portalMgmtStatus != null &&
                portalMgmtStatus.equalsIgnoreCase(ENABLED_CCR_VALUE)) {
            portalMgmt = true;
        } else {
            portalMgmt = false;
        }
        return portalMgmt;
    }
    
    /**
     * Same rule with "true": "True" counts, a failed read does not.
     */
    public static final boolean isAutoAnalysisEnabled() {
        boolean autoAnalysis = false;
        String autoAnalysisStatus = getCCRValue(AUTO_ANALYSIS_KEY);
        if (autoAnalysisStatus != null &&
                autoAnalysisStatus.equalsIgnoreCase(TRUE_CCR_VALUE)) {
            autoAnalysis = true;
        }
        return autoAnalysis;
    }
    
    /**
     * Writes "true" or "false" through the authenticated path and returns that call's result.
     */
    public static final boolean setAutoAnalysisEnabled(boolean enabled) {
        String value = null;
        if (enabled) {
            value = TRUE_CCR_VALUE;
        } else {
            value = FALSE_CCR_VALUE;
        }
        return setCCRValueAuthenticated(AUTO_ANALYSIS_KEY, value);
    }
}
