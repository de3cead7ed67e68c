package com.sun.management.viperimpl.services.directorytable.common;

import com.sun.management.viperimpl.util.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Common tools of the directory tables: trace output and running a host command.
 */
public class AdminCommonTools
{
    /** Traces an error or an unexpected event (shown with -DDEBUG). */
    public static void CMN_Trace1(String msg)
    {
        Debug.trace("Info", "AdminCommonTools", msg);
    }

    /** Traces a detail (shown with -DDEBUG and -DDEBUG_MODE=30 or less). */
    public static void CMN_Trace3(String msg)
    {
        Debug.trace(msg, Debug.MIN_MODE);
    }

    /**
     * Runs a command and returns the lines it writes to its standard output; none when it
     * cannot be run.
     */
    public static String[] CMN_exec(String[] cmd)
    {
        Vector lines = new Vector();
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            p.getOutputStream().close();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null)
                lines.addElement(line);
            in.close();
            p.waitFor();
        } catch (Exception e) {
            CMN_Trace1("Cannot run " + cmd[0] + ": " + e.getMessage());
        }
        String[] ret = new String[lines.size()];
        lines.copyInto(ret);
        return ret;
    }
}
