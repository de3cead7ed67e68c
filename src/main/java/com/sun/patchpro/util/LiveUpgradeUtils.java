package com.sun.patchpro.util;

import com.sun.patchpro.log.ApplicationLog;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class implements the utility communicating with Live Upgrade operations.
 *
 * <br><br><code>lumake(String beName)</code><br>
 *   Runs the 'lumake -n beName' command. cuurent running BE is copied to the
 *   other inactive Boot Environment(BE) with the name of 'beName'.
 * @see <b>lumake</b> man page
 *
 * <br><br><code>luactivate(String beName)</code><br>
 *   Runs 'luactivate -n beName' command to activate the inactive BE.
 * @see <b>luactivate</b> man page
 *
 * <br><br><code>checkBootEnv(String beName)</code><br>
 *   Check if the BE with name of 'beName' exists on the machine or not.
 * @see <b>ludesc</b> man page
 *
 * <br><br><code>isCurrBootEnv(String beName)</code><br>
 *   Check if the current running Boot Environment is the one named as 'beName'.
 * @see <b>lucurr</b> man page
 *
 *
 */
public class LiveUpgradeUtils
{
    ///////////////////////////////////////////////////////////////////////////
    //                      Members Declaration
    ///////////////////////////////////////////////////////////////////////////

    /** Local class instance */
    private static LiveUpgradeUtils instance = null;

    /** property file info */
    private static PatchProProperties coProperties = null;

    /** Message catalog object */
    private static LocalizedMessages coMsgcat = null;

    /** PatchPro log instance */
    private static PatchProLog coLog = null;

    /**
     * Debug flag, set from the "patchpro.debug" property.
     */
    private static boolean cbDebug = false;

    //////////////////////////////////////////////////////////////////////
    //                   Constructor
    //////////////////////////////////////////////////////////////////////

    private LiveUpgradeUtils()
    {
        // These static fields are used by every static command method, so getInstance must run
        // before any of them or they fail on null.
        coProperties = PatchProProperties.getInstance();
        coMsgcat = new LocalizedMessages( coProperties.getLocale());
        cbDebug = coProperties.getProperty("patchpro.debug", "false").equals("true");

        coLog = PatchProLog.getInstance();
        // Callers may not have set up the logger yet.
        try
        { coLog.setLogger(ApplicationLog.getInstance()); }
        catch (Exception e)
        {
            // Failing to attach the logger is only printed; construction continues.
            e.printStackTrace();
        }

    } //end LiveUpgradeUtils


    //////////////////////////////////////////////////////////////////////
    //                   Public methods
    //////////////////////////////////////////////////////////////////////

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return LiveUpgradeUtils instance;
     */
    public static LiveUpgradeUtils getInstance()
    {
        // Created on the first call; later calls return the same object.
        if (instance == null)
        { instance = new LiveUpgradeUtils();}
        return instance;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      Private methods
    ///////////////////////////////////////////////////////////////////////////

    private static final int executeCommandLine( Vector commandLine )
    {
        // Passed as a String[] so Runtime.exec gives each element to the command as one argument,
        // with no shell splitting; a beName containing spaces stays one argument.
        return executeCommandLine ((String[]) commandLine.toArray(new String[0]));
    }

    private static final int executeCommandLine( Vector commandLine, String[] outputMsg )
    {
        return executeCommandLine( (String[])commandLine.toArray(new String[0]), outputMsg );
    }

    private static final int executeCommandLine( String[] commandLine )
    {
        // With no outputMsg the output is still collected, then discarded.
        return executeCommandLine (commandLine, null);
    }

    /**
     * Execute the command line and get the result in output msg array.
     * The standard output of the command is put in outputMsg[0], and the
     * standard output followed by the error output in outputMsg[1].
     */
    private static final int executeCommandLine( String[] commandLine, String[] outputMsg )
    {
        Process rt_ps = null;
        InputStream in = null, err = null;
        StreamReader rtnbuff = null;
        StreamReader errbuff = null;
        // Each reader appends to its own buffer, one line per line of output.
        StringBuffer out = new StringBuffer("");
        StringBuffer errOut = new StringBuffer("");
        int exitcode = 0;
        Runtime rt = Runtime.getRuntime();

        try
        {
            rt_ps = rt.exec(commandLine);
            in = rt_ps.getInputStream();
            err = rt_ps.getErrorStream();
            rtnbuff = new StreamReader(in, out);
            errbuff = new StreamReader(err, errOut);
            // Both streams are drained in parallel before waitFor, so the child is not left
            // blocked on a full pipe.
            rtnbuff.start();
            errbuff.start();
            exitcode = rt_ps.waitFor();
            // Each join waits at most 5 seconds; a reader still running after that can leave the
            // output incomplete.
            rtnbuff.join(5000);
            errbuff.join(5000);
        }
        catch (java.io.IOException ioe)
        {
            // Callers read a negative result as "could not run the command", apart from the
            // command's own exit codes.
            exitcode = -1;
            coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Received java.io.IOException while execute " + rt_ps + ": \n" + out );
            coLog.printStackTrace(LiveUpgradeUtils.class, PatchProLog.CRITICAL, ioe );
        }
        catch (java.lang.InterruptedException inrpte)
        {
            exitcode = -1;
            coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Received java.lang.InterruptedException while execute " + rt_ps+ ": \n" + out);
            coLog.printStackTrace(LiveUpgradeUtils.class, PatchProLog.CRITICAL, inrpte );
        }
        finally
        {
            // Close errors are ignored; the exit code is already known.
            try
            {
                if (in != null)  { in.close(); }
                if (err != null) { err.close(); }
            }
            catch (IOException e)
            {}
        }

        if (outputMsg != null)
        {
            // The first slot holds stdout only; the second holds stdout and stderr.
            outputMsg[0] = out.toString();
            outputMsg[1] = out.toString() + errOut.toString();
        }
        return exitcode;
    }///end executeCommandLine()


    /**
     * Reads lines until end of stream, appending each followed by a newline; any Throwable just ends
     * the reading.
     */
    static class StreamReader extends Thread
    {
        BufferedReader r; String b; 
        StringBuffer buff;

        public StreamReader(InputStream rin, StringBuffer rb)
        { 
            r = new BufferedReader(new InputStreamReader(rin)); 
            buff=rb;
        } 

        public void run() { 
            try {
                while ((b = r.readLine()) != null) { 
                    buff.append(b).append('\n'); 
                } 
            } catch( Throwable tr) { 
                // ignore the exception
            } 
        } // end run()
    }// end class StreamReader
    //


    //////////////////////////////////////////////////////////////////////
    //               For SoftwareUpdate to use
    //////////////////////////////////////////////////////////////////////


    /**
     * Runs the 'lumake -n beName' command,
     * which runs al of the essential operations for copying the cuurently running BE into an inactive BE.
     *
     * Exit code: "0"-Success,
     *           >"0"-Some fatal error,
     *           <"0"-Internal or system error.
     *
     * @param beName    the name of inactive Boot Environment which the currently running Boot Environment will copy to
     * @return   exit code, "0" is success
     * @see <b>lumake</b> man page
     */
    public static final int lumake (String beName)
    {
        int exitcode = 0;

        Vector commandVector = new Vector();
        // The command path can be overridden by property; otherwise the standard location is used.
        commandVector.add( coProperties.getProperty("SunOS.command.lu.lumake.patch", "/usr/sbin/lumake") );
        commandVector.add( "-n" );
        commandVector.add( beName );

        if (cbDebug)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.DEBUG, "Executing 'lumake -n " + beName + "' command."); }

        Object msgArgs[] = { beName };
        System.out.println( coMsgcat.getMessage( "lumakeBootEnv", msgArgs,
                                                           "Copying the cuurently running BE into inactive BE(" + beName +") ..." ) );
        System.out.println(coMsgcat.getMessage("liveupgrade.TimeConsume", "(This grogess will take you a long time, please wait a moment.)" ));

        // Blocks until lumake exits, which can take a long time.
        exitcode = executeCommandLine(commandVector);
        if (exitcode < 0)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to execute 'lumake -n " + beName + "' command."); }
        else
        {
            if (exitcode > 0)
            {  coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to lumake the boot environment'" + beName + "'."); }
        }

        return exitcode;
    }///end lumake


    /**
     * Runs 'luactivate -n beName' command to activate the inactive BE.
     *
     * Exit code: "0"-Success,
     *           >"0"-Some fatal error,
     *           <"0"-Internal or system error.
     *
     * @param beName    the name of inactive Boot Environment
     * @return   exit code, "0" is success
     * @see <b>luactivate</b> man page
     */
    public static final int luactivate (String beName)
    {
        int exitcode = 0;

        Vector commandVector = new Vector();
        commandVector.add( coProperties.getProperty("SunOS.command.lu.luactivate.patch", "/usr/sbin/luactivate") );
        commandVector.add( "-n" );
        commandVector.add( beName );

        if (cbDebug)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.DEBUG, "Executing 'luactivate -n " + beName + "' command."); }

        Object msgArgs[] = { beName };
        System.out.println( coMsgcat.getMessage( "luactivateBootEnv", msgArgs, "Activating the inactive BE(" + beName +") ..." ) );

        exitcode = executeCommandLine (commandVector);
        if (exitcode < 0)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to execute 'luactivate -n " + beName + "' command."); }
        else
        {
            if (exitcode > 0)
            {coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to activate into boot environment'" + beName + "'."); }
        }

        return exitcode;
    }///end luactivate


    /**
     * Check if the Boot Environment exists on this system or not.
     *
     * Exit code "0" of ludesc means the boot environment exists, a negative
     * value means the command could not be executed.
     *
     * @param beName    the name of Boot Environment
     * @return   true if the boot environment exists,false elseif not.
     * @see <b>ludesc</b> man page
     */
    public static final boolean checkBootEnv (String beName)
    {
        boolean existed = false;
        int exitcode = 0;

        Vector commandVector = new Vector();
        commandVector.add( coProperties.getProperty("SunOS.command.lu.ludesc.patch", "/usr/sbin/ludesc") );
        commandVector.add( "-n" );
        commandVector.add( beName );

        if (cbDebug)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.DEBUG, "Executing 'ludesc -n " + beName + "' command."); }

        Object msgArgs[] = { beName };
        System.out.println( coMsgcat.getMessage( "checkBootEnv", msgArgs, "Checking the inactive BE [" + beName +"] ..." ) );

        exitcode = executeCommandLine (commandVector);
        // Only exit code 0 means the BE exists; a positive code is logged as "not existed", a
        // negative one as a failure to run.
        if (exitcode == 0)
        { existed = true; }
        else
        {
            if (exitcode < 0)
            {coLog.println (LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to execute 'ludesc -n " + beName + "' command."); }
            else
            {coLog.println (LiveUpgradeUtils.class, PatchProLog.DEBUG, "The boot environment '" + beName + "' is not existed."); }
        }

        return existed;
    }//end checkBootEnv


    /**
     * To judge if current running Boot Environment is which is named as beName or not.
     *
     * @param beName    the name of Boot Environment
     * @return   true if current running BE is BE named as beName,false elseif not.
     */
    public static final boolean isCurrBootEnv( String beName )
    {
        // A null name returns false without running lucurr.
        if (beName != null)
        { return beName.equals(getCurrBootEnv()); }

        return false;
    }//end isCurrBootEnv


    /**
     * Get the name of currently running Boot Environment.
     *
     * @return   the name of currently running BE on this system,
     *           <p>NULL will be returned if no current Boot Environment exists, or
     *           an error occurred.
     * @see <b>lucurr</b> man page
     */
    public static final String getCurrBootEnv ()
    {
        int exitcode = 0;
        String currBE = null;

        System.out.println( coMsgcat.getMessage( "lucurrBootEnv", "Checking the currently running boot environmnt ..." ) );

        // Execute 'lucurr' command
        Vector commandVector = new Vector();
        commandVector.add( coProperties.getProperty("SunOS.command.lu.lucurr.patch", "/usr/sbin/lucurr") );
        if (cbDebug)
        { coLog.println (LiveUpgradeUtils.class, PatchProLog.DEBUG, "Executing 'lucurr' command."); }

        String[] outputMsg = new String[2];
        exitcode = executeCommandLine (commandVector, outputMsg);
        if (exitcode == 0)
        {
            // The standard output, trimmed, becomes the name,
            // and isCurrBootEnv compares it with exact equals.
            currBE = outputMsg[0].trim();
            System.out.println( coMsgcat.getMessage( "luupgrade.currentBE", new String[] { currBE }, "The currently running boot environment is [ "+ currBE + "]" ) );
        }
        else
        {
            System.out.println( coMsgcat.getMessage( "luupgrade.noCurrBootEnv", "The currently running boot environment is NULL. Please check the configuration of Live Upgrade in your system." ) );
            // outputMsg[1] holds the standard and error output.
            coLog.println(LiveUpgradeUtils.class, PatchProLog.CRITICAL, "Fail to execute 'lucurr' command: \n" + outputMsg[1]);
        }

        return currBE;
    }///end getCurrBootEnv
}
