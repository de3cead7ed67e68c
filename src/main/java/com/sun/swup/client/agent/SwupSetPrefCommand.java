package com.sun.swup.client.agent;

import com.sun.swup.client.common.ExecuteCommand;

import java.text.MessageFormat;

/**
 * The class that knows how to turn a SWUP set preference command into
 * a ccr cmd and a response xml using the cmd's status.
 */
public class SwupSetPrefCommand extends SwupCommand {

    /** If debug on or off. */
    private static boolean debug = false;
    /**
     * These are static, so each constructor call overwrites them for all instances.
     */
    private static SwupAgentData sad = null;

    /**
     * The raw string is kept as received, so the response echoes it even when it was rejected.
     */
    private String checkinVal = "";     // value from server
    private int checkinValInt = -1;     // parsed value, -1 if invalid
    private String    propName = "";
    private String    propValue = "";
    
    public SwupSetPrefCommand() {
        sad = SwupAgentData.getInstance();
        debug = SwupAgentData.getDebug();
    }

    public void setPropValue(String val) { propValue = val; }

    public void setPropName(String nm) { propName = nm; }

    /**
     * Examples: "24" gives 24, "1" and "49" give -1, and "abc", " 24" or null give -1 through
     * NumberFormatException.
     */
    public void setCheckinIntervalPref(String checkInt) {
        checkinVal = checkInt;
        try {
            checkinValInt = Integer.parseInt(checkInt);

            // only values from 2 to 48 are accepted
            if (checkinValInt < 2 || checkinValInt > 48)
                checkinValInt = -1;
        } catch (NumberFormatException nfe) {
            checkinValInt = -1;
        }
    }

    /**
     * True if the command needs fresh analysis of available updates.
     * Of course this should be false since we're not requesting the
     * transport to download and install updates.
     * @return True if the command needs fresh analysis
     */
    public boolean needFreshAnalysis() {
        return false;
    }

    /**
     * Returns the response message XML.
     *
     * The part about about the pref change status from ccr
     * is a pass through of that. The command element just contains this
     * and the Detail part show the refID for this command, the locale info,
     * and the overall status.
     * <swup:Response swup:id="512aa4ba-20f4-4647-9b1e-181b49bfac28"
     *                swup:locale="en" swup:status="SUCCESS"
     *                xmlns:swup="http://www.sun.com/swup/command">
     *  <swup:PreferenceChange>
     *      <swup:Preference swup:name="SwupCheckinInterval" swup:value="24"
     *                       swup:status="SUCCESS">
     *          <swup:Property swup:name="CheckInFrequencyPeriod"
     *                         swup:value="24"/>
     *      </swup:Preference>
     *  </swup:PreferenceChange>
     * </swup:Response>
     *
     * @return The response message XML
     */
    public String getRespMsg() {
        StringBuffer resMsg = new StringBuffer();

        MessageFormat msgFmt = new MessageFormat(
            "<swup:Response swup:id=\"{0}\" " +
                           "swup:locale=\"{1}\" " +
                           "swup:status=\"{2}\" " +
                  "xmlns:swup=\"http://www.sun.com/swup/command\">\n");
        String lang = SwupAgentData.getLocale().toString();

        // The response status is always SUCCESS; the outcome of ccr is carried by the status of
        // the Preference element.
        String swupRSStatus = "SUCCESS";
        Object msgArgs[] = {getRefID(), lang, swupRSStatus};
        resMsg.append(msgFmt.format(msgArgs));

        resMsg.append("    <swup:PreferenceChange>\n");

        String status;
        int errCode = getCmdErrorCode();
        // FAILED when the interval value was rejected or the stored ccr exit code is nonzero; the
        // code stays 0 until a ccr run sets it.
        if (errCode != 0 || checkinValInt == -1)
            status = "FAILED";
        else
            status = "SUCCESS";

        msgFmt = new MessageFormat(
      "        <swup:Preference swup:name=\"SwupCheckinInterval\" " +
                   "swup:value=\"{0}\" swup:status=\"{1}\">\n");
        Object msgArgs2[] = {checkinVal, status};
        resMsg.append(msgFmt.format(msgArgs2));

        // If command failed, add error code and ccr output
        if (errCode != 0) {
            // Concatenating before formatting keeps the code free of locale digit grouping; for
            // example, exit code 1 gives "ccr.1".
            msgFmt = new MessageFormat(
                    "            <swup:Detail swup:code=\"{0}\" >\n");
            Object msgArgs4[] = {"ccr."+errCode};
            resMsg.append(msgFmt.format(msgArgs4));

            resMsg.append("                <swup:Message>\n");
            msgFmt = new MessageFormat("                    {0}");
            // This is the full untrimmed ccr output, as stored by executeCommand.
            Object msgArgs5[] = {escapeXml(getCmdErrorMsg())};
            resMsg.append(msgFmt.format(msgArgs5));

            resMsg.append("                </swup:Message>\n");
            resMsg.append("            </swup:Detail >\n");
        }

        msgFmt = new MessageFormat(
            "            <swup:Property swup:name=\"{0}\" " +
                            "swup:value=\"{1}\"/>\n");
        Object msgArgs6[] = {propName, propValue};
        resMsg.append(msgFmt.format(msgArgs6));

        resMsg.append("        </swup:Preference>\n");
        resMsg.append("    </swup:PreferenceChange>\n");

        resMsg.append("</swup:Response>");

        return resMsg.toString();
    }

    /**
     * Executes the associated command.
     * 
     * @return The result code of the command or -1 if the value was
     *         invalid or the command was interrupted.
     */
    public int executeCommand() {
        int retstatus = 0;
        String ccrCmd;
        // Only values accepted by setCheckinIntervalPref, 2 to 48, reach ccr; otherwise nothing
        // runs and -1 is returned without touching the stored error code.
        if (checkinValInt != -1) {
            ccrCmd = 
                "/usr/lib/cc-ccr/bin/ccr -p cns.swup.checkinInterval -v "+
                 checkinValInt;

            ExecuteCommand ec = new ExecuteCommand(ccrCmd);
            if (debug)
                System.out.println("in executeInstall(), install cmd:"+ccrCmd);
            ec.setCollectOutput(true);
            try {
                if (debug)
                    System.out.println("starting to execute set pref cmd....");
                ec.execute();
            } catch (InterruptedException ie) {
                // An interrupt returns -1 and leaves the stored code and message unchanged.
                retstatus = SwupAgentConstants.EXECUTE_CMD_FAIL;
                return retstatus;
            }
            
            String cmdOutput = ec.getAllOutput();
            if (debug)
                System.out.println("collected output: \n"+cmdOutput);

            retstatus = ec.getResult();
            if (debug)
                System.out.println("cmd ret status: "+retstatus);
            setCmdErrorCode(retstatus);
            setCmdErrorMsg(cmdOutput);
        } else {
            retstatus = SwupAgentConstants.EXECUTE_CMD_FAIL;  // we didn't execute the cmd, bad prop value
        }

        return retstatus;
    }
  
    /**
     * Dump internal info for the destination cmd for debugging.
     *
     */
    public void dumpIt() {
        System.out.println("\nSWUP Command:");
        System.out.println("cmd type: set pref");
        System.out.println("Transport RefID: " + getTransportRefID());
        System.out.println("Swup Serv RefID: " + getRefID());
    }

    /**
     * Dump internal info for the response cmd for debugging.
     *
     */
    public void dumpResp() {
        System.out.println("\nSWUP Command Response:");
        System.out.println("resp type: set pref");
        System.out.println("Response xml: \n" + getRespMsg());
    }
}
