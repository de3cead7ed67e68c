package com.sun.swup.client.agent;

import com.sun.swup.client.common.ExecuteCommand;
import com.sun.swup.client.common.Status;
import com.sun.swup.client.common.StatusParser;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the Swup 'uninstall' command object.
 * This command triggers uninstall of patches.
 */
public class SwupUninstallCommand extends SwupCommand
{
  private static boolean debug = false;
  private static SwupAgentData  sad = null;

  private Vector  updateNameList = null;

  private String        commandOutput;  // trimmed output of the last run
  private String        []updateNameStrArr;  // updates to uninstall as array of strings



  /**
   * Create swup 'uninstall' command object.
   */
  public SwupUninstallCommand()
  {
    sad = SwupAgentData.getInstance();

    // set debug
    debug = sad.getDebug();

    updateNameList = new Vector();
  }
  

  /**
   * @return  fresh analysis flag
   */
  public boolean needFreshAnalysis()
  {
    return true;
  }


  /**
   * Add an update name to uninstall; null or empty names are ignored.
   */
  void addUpdateName(String update)
  {
    if ((update != null) && (update.length() > 0))
    {
      updateNameList.add(update);
    }
  }


  /**
   * Get list of update names to uninstall
   *
   * @return  Vector - update names to uninstall
   */
  Vector getUpdateNames()
  {
    return updateNameList;
  }
  


  /**
   * @return  command line that will be executed by the Agent
   */
  public String getCommand()
  {
    StringBuffer uninstCmd = new StringBuffer("/usr/sbin/smpatch remove");

    updateNameStrArr = new String[updateNameList.size()];

    int count = 0;
    if (updateNameList.size() > 0)
    {
      Iterator it = updateNameList.iterator();
      while (it.hasNext())
      {
        uninstCmd.append(" -i ");

        // add to array of updates to uninstall 
        String updatenm = (String)it.next();
        updateNameStrArr[count++] = updatenm;

        uninstCmd.append(updatenm);
      }

      // generate status messages in smpatch output
      uninstCmd.append(" -C patchpro.internal.statustags=true");

      return(uninstCmd.toString());
    }
    else
    {
      return("");
    }
  }


  /**
   * Return ASCI XML response message.
   *
   * @return  XML response to Command 'uninstall'
   */
  public String getRespMsg()
  {
    StringBuffer resMsg = new StringBuffer();

    // Format: <swup:Response
    //          swup:id="<id>" swup:locale="<lang>"
    //          swup:status="<command execution status enum>"
    //          xmlns:swup="http://www.sun.com/swup/command">
    int cmdCode = getCmdErrorCode();

    // get command status
    String cmdStatus = null;
    if (cmdCode == 0)
      cmdStatus = "SUCCESS";
    else
      cmdStatus = "EXECUTION_ERROR";

    MessageFormat msgFmt = new MessageFormat("<swup:Response swup:id=\"{0}\" swup:locale=\"{1}\" swup:status=\"{2}\" xmlns:swup=\"http://www.sun.com/swup/command\">\n");
    String lang = sad.getLocale().toString();
    Object[] msgArgs = {getRefID(), lang, cmdStatus};
    resMsg.append(msgFmt.format(msgArgs));

    // Format: <swup:UninstallCommand>
    resMsg.append("    <swup:UninstallCommand>\n");

    // Format: <swup:UpdateList>
    resMsg.append("        <swup:UpdateList>\n");

    // loop through all update names and generate status for each
    if (updateNameList.size() > 0)
    {
      Iterator iUpdate = updateNameList.iterator();
      while (iUpdate.hasNext())
      {
        String updateID = (String)iUpdate.next();
        
        // get this update uninstall status
        Status curUpdateStatus = getSmpatchStatus(updateID);


        // write <swup:Update> status element
        msgFmt = new MessageFormat("            <swup:Update swup:id=\"{0}\" swup:status=\"{1}\">\n");

        String commandStatus = null;
        int cmdErrCode = curUpdateStatus.getUMStatus();
        if (cmdErrCode == 0)
          commandStatus = "SUCCESS";
        else
          commandStatus = "FAILED";

        Object[] msgArgs2 = {updateID, commandStatus};
        resMsg.append(msgFmt.format(msgArgs2));


        msgFmt = new MessageFormat("            <swup:Detail swup:code=\"{0}\" >\n");
        String completionCode = "smpatch."+curUpdateStatus.getCompletionCode();
        if (curUpdateStatus.getUMStatus() == -1)
          completionCode = "execerror";
        Object[] msgArgs3 = {completionCode};
        resMsg.append(msgFmt.format(msgArgs3));


        // Swup message or smpatch message
        resMsg.append("                <swup:Message>\n");

        msgFmt = new MessageFormat("                    {0}");
        String completionMessage = curUpdateStatus.getCompletionMessage();
        // on execution error report the whole command output instead
        if (curUpdateStatus.getUMStatus() == -1)
          completionMessage = commandOutput;
        Object[] msgArgs5 = {escapeXml(completionMessage)};
        resMsg.append(msgFmt.format(msgArgs5));

        resMsg.append("                </swup:Message>\n");
        
        // write </swup:Detail>
        resMsg.append("            </swup:Detail >\n");
        
        // write </swup:Update>
        resMsg.append("            </swup:Update>\n");
      }
    }
    
    // write </swup:UpdateList>
    resMsg.append("        </swup:UpdateList>\n");
    
    //Write </swup:UninstallCommand>
    resMsg.append("    </swup:UninstallCommand>\n");
    
    resMsg.append("</swup:Response>");

    if (debug)
    {
      // dump parsed status messages
      if (instStatus != null)
      {
         System.out.println("number of instStatus objects: " + instStatus.length);
         for (int ii = 0; ii < instStatus.length; ii++)
         {
            System.out.println("update: " + instStatus[ii].getUpdateID());
            int umStatus = instStatus[ii].getUMStatus();
            String umStatusStr = "NOT_SET";
            if (umStatus == 0)
              umStatusStr = "SUCCESS";
            else if ((umStatus == 2)
                     ||
                     (umStatus == 4))
              umStatusStr = "PENDING_REBOOT";
            else if (umStatus == 3)
              umStatusStr = "DOWNLOAD_ONLY";
            else if (umStatus == 1)
              umStatusStr = "FAILED";

            System.out.println("   uninstall UM status:    " + umStatusStr);
            System.out.println("   uninstall smpatch code: " + instStatus[ii].getCompletionCode());
            System.out.println("   uninstall msg:          " + instStatus[ii].getCompletionMessage());
            System.out.println("   ");
         }
      }
      else
      {
         System.out.println("There are no parsed status!!!");
      }
    }
    return(resMsg.toString());
  }
  


  /**
   * Dump the command object fields
   */
  public void dumpIt()
  {
    System.out.println("\nSWUP Command:");
    System.out.println("cmd type: remove");
    System.out.println("Transport RefID: " + getTransportRefID());
    System.out.println("Swup Serv RefID: " + getRefID());
    if (updateNameList.size() > 0)
    {
        System.out.println("List of patches to remove:");
        Iterator it = updateNameList.iterator();
        while (it.hasNext())
        {
            System.out.println((String)it.next());
        }

        System.out.println("Remove cmd: " + getCommand());
    }
    else
    {
        System.out.println("No patches found");
    }
  }
  

  /**
   * Execute Uninstall command.
   * Run command and parse command output status.
   *
   * @return  command status, -1 if the execution was interrupted
   */
  public int executeCommand()
  {
    int retstatus = 0;
    
    // compose cmd and then execute
    String cmd = getCommand();

    // valid cmd? then, run it
    if ((cmd != null) && (cmd.length() > 0))
    {
        ExecuteCommand ec = new ExecuteCommand(cmd);
        
        if (debug)  
          System.out.println("in executeInstall(), install cmd:" + cmd);
        
        // must collect smpatch output
        ec.setCollectOutput(true);
    
        // execute cmd
        try
        {
            if (debug) 
              System.out.println("starting to execute uninstall cmd....");
            
            ec.execute();
        }
        catch (InterruptedException ie) 
        {
            retstatus = SwupAgentConstants.EXECUTE_CMD_FAIL;
            return(retstatus);
        }
    
        // get status messages for all updates
        String cmdOutput = ec.getAllOutput();
        if (debug)
          System.out.println("collected output: \n" + cmdOutput);

        // instStatus - UM status codes for each update
        instStatus = StatusParser.parseMessages(updateNameStrArr,
                                                cmdOutput);

        commandOutput = cmdOutput.trim();

        // get overall command status
        retstatus = ec.getResult();

        // status info
        if (debug)  
          System.out.println("cmd ret status: " + retstatus);
    
        setCmdErrorCode(retstatus);
        setCmdErrorMsg(cmdOutput);
    }
    return(retstatus);
  }
    
    
  /**
   * Dump the command response msg to stdout
   */
  public void dumpResp()
  {
    System.out.println("\nSWUP Command Response:");
    System.out.println("resp type: remove");

    // dump response if there are some patches to uninstall
    if (updateNameList.size() > 0)
    {
        System.out.println("List of patches to remove:");
        Iterator it = updateNameList.iterator();
        while (it.hasNext())
        {
            System.out.println((String)it.next());
        }

        System.out.println("Response xml: \n" + getRespMsg());
    }
    else
    {
        System.out.println("No patches found");
    }
  }
}
