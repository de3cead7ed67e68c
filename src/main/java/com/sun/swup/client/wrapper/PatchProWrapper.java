/*
 * Drives the smpatch command-line tool for the update client. Each command method builds an
 * argument Vector, runs it through the shared CSMAuthenticator, and returns its text output or
 * lets its exceptions propagate. The single instance created by getInstance registers itself as
 * the authenticator's STATUS callback; receiveOutput then turns PROGRESS lines into
 * ProgressManager updates and collects all other lines in statusLines. analyze, update and
 * remove(Update[]) clear statusLines before running smpatch and afterwards hand it to
 * StatusParser, which decides whether a failed run is rethrown and which per-update results are
 * recorded. The command methods are synchronized on the instance, so only one runs at a time.
 */
package com.sun.swup.client.wrapper;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.cns.authentication.CSMCaller;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.Status;
import com.sun.swup.client.common.StatusParser;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.engine.solaris.CancelAction;
import com.sun.swup.client.interfaces.Cancellable;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.ProgressManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;
import java.util.Vector;

/**
 *
 * The wrapper for patchpro smpatch command.
 *
 */

public class PatchProWrapper implements CSMCaller {
    
    /**
     * Constants for Patchpro preferences
     */
     
    public static final String PATCH_SOURCE = "patchpro.patch.source"; 
    /**
     * These keys have the same text as the name constants in PatchProPreferences.
     */
    public static final String PATCHSET = "patchpro.patchset"; 	// Patchset to use by default 
    public static final String SUN_USER = "patchpro.sun.user";
    public static final String SUN_PASSWD = "patchpro.sun.passwd";		
    public static final String PROXY_HOST = "patchpro.proxy.host";		
    public static final String PROXY_PORT = "patchpro.proxy.port"; 		
    public static final String PROXY_USER = "patchpro.proxy.user"; 		
    public static final String PROXY_PASSWD = "patchpro.proxy.passwd";		
    public static final String DOWNLOAD_DIRECTORY = "patchpro.download.directory"; 	
    public static final String BACKOUT_DIRECTORY = "patchpro.backout.directory"; 	
    public static final String INSTALL_TYPES = "patchpro.install.types"; 	
    
    public static final String LAST_MESSAGE = "patchpro.motd.last.message";   

    /*
     * Property holding the version in the smpatch about output
     */
    public static final String VERSION="swup.version";
    		    
    /**
     * Created lazily by getInstance; because the constructor is private, this is the only
     * instance.
     */
    private static PatchProWrapper patchProWrapper = null;
    /**
     * Runs the smpatch and helper commands.
     */
    private  CSMAuthenticator authenticator;

    /**
     * Absolute path name of smpatch on user's machine
     */
    private final String smpatch = "/usr/sbin/smpatch";

    private   String lines;

    /**
     *
     * The purpose of statusLines is to gather up the output to STATUS tube in a single place
     * for subsequent parsing.
     */
    private   String statusLines;

    /**
     * Binds the shared authenticator to this instance under the STATUS tag, so the authenticator
     * can pass status output to receiveOutput.
     */
    private PatchProWrapper() {
        authenticator = CSMAuthenticator.getInstance();
        authenticator.setCallback(this,"STATUS");
    }

    /**
     * Class-level synchronization keeps two threads from each creating and registering an
     * instance.
     */
    public static synchronized PatchProWrapper getInstance() {
        if (patchProWrapper == null) {

            patchProWrapper = new PatchProWrapper();
        }
        return patchProWrapper;
    }    

    /**
     * Implementation of the CSMCaller method.
     */
    public void receiveOutput(String output) {
        // Drops the first six characters (the length of the STATUS tag) and trims the rest. Output
        // shorter than six characters throws StringIndexOutOfBoundsException here, outside the try
        // below.
        String status = output.substring(6,output.length()).trim();
        if (status.startsWith("PROGRESS")) {
            String msg1=" ";
            String msg2=" ";
            int percent;
            try {
                // The percentage is the text between the first space and the character before the
                // first quote; for PROGRESS 45 "A" "B" that is indexes 9 to 11, giving 45.
                percent = Integer.parseInt(status.substring(status.indexOf(" ")+1,status.indexOf("\"")-1));
                // 34 is the double-quote character; msg1 is the text inside the first quoted pair,
                // A in the example.
                msg1 = status.substring(status.indexOf(34)+1,status.indexOf(34,status.indexOf(34)+1));
                // msg2 is the text inside the last quoted pair, B. With a single pair, as in
                // PROGRESS 45 "A", it equals msg1 and is blanked on the next line.
                msg2 = status.substring((status.lastIndexOf(34,(status.lastIndexOf(34)-1))+1),(status.lastIndexOf(34)));
                if (msg1.equals(msg2)) msg2=" ";
            }
            catch (NumberFormatException nfe) {
                // A malformed PROGRESS line is dropped: no progress update is made and nothing is
                // added to statusLines.
                return;
            }
            catch (StringIndexOutOfBoundsException sibe) {
                return;
            }
            ProgressManager.getInstance().updateProgress(percent,msg1,msg2);
        }
        else {
            if (UMData.getDebug())
                System.out.println("Status: " + output);
            // Non-progress lines accumulate, newline-terminated, until the next analyze, update or
            // remove(Update[]) resets statusLines.
            statusLines = statusLines + output + "\n";
        }
    }

    /**
     * Analyze this system for missing patches and copy the output to the given file
     * @exception CMDExecutionException
     */

    public synchronized void analyze(String fullName) throws CMDExecutionException, NotAuthenticatedException {

        // Must be cleared before running smpatch so the parse below sees only this run's status
        // lines.
        statusLines="";

        Vector args = new Vector();
        args.add("smpatch");
        args.add("analyze");
        // Each -C is followed by one name=value setting passed to smpatch with this command.
        args.add("-@");
        args.add("-C");
        args.add("patchpro.internal.statustags=true");
        args.add("-C");
        args.add("patchpro.cancel.enable=true");
        args.add("-C");
        args.add("patchpro.report.motd.messages=false");
        args.add("-C");
        args.add("patchpro.internal.UMInitiated=true");
	    // The current patch set from UMData, when present, is passed the same way.
	    if(UMData.getCurrentPatchset() != null) {
					args.add("-C");
					args.add("patchpro.patchset=" + UMData.getCurrentPatchset());
	    }

        // quote the file name so the shell takes it as a single word
        String quotedName = "'" + String.valueOf(fullName).replace("'", "'\\''") + "'";

        // The copy runs through sh -c with umask 022, so a newly created file gets no group or
        // other write permission. quotedName turns each embedded single quote into '\'' so a'b
        // becomes 'a'\''b', and a null name becomes the word null.
        Vector args2 = new Vector();
        args2.add("sh");
        args2.add("-c");
        args2.add("umask 022; /usr/bin/cp /dev/stdin " + quotedName);

        try {
            // If smpatch fails, the copy below is skipped and control goes to the catch.
            String output = authenticator.runCMD(smpatch,args);
			// The output is written to fullName only when UpdateMgrUtil accepts it; otherwise no
			// file is written.
			if(UpdateMgrUtil.isAnalyzeOutputValid(output)) {
                    // The analyze output goes in as runCMD's third argument, and the shell command
                    // copies what it receives on /dev/stdin into the file.
                    authenticator.runCMD("/usr/bin/sh", args2, output);
			}
        }
        catch(CMDExecutionException cee) {
            // A failure is rethrown only when the status lines give -1; any other status falls
            // through to the check below.
            Status theStatus = StatusParser.parseAnalyzeMessages(statusLines);
            if (theStatus.getUMStatus() == -1)
                throw cee;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
        Status theStatus = StatusParser.parseAnalyzeMessages(statusLines);
        // Any non-zero status, including one reached after a caught failure, is raised as a new
        // exception carrying that status and its completion message. For example, status 3 after a
        // failed run throws CMDExecutionException(3, message).
        if (theStatus.getUMStatus() != 0)
            throw new CMDExecutionException(theStatus.getUMStatus(),theStatus.getCompletionMessage());

    }

    /**
     * Retrieves a patch's ReadMe document
     * @exception CMDExecutionException
     */

    public synchronized String getReadme(String patch) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("getdocument");
        // The document path is ReadMe/ followed by the patch ID, and the output text is returned
        // as is.
        args.add("ReadMe/" + patch);

        try{
            return authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            // These catch blocks rethrow unchanged, so both exceptions reach the caller as if
            // uncaught; the same pattern recurs in the methods below.
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Retrieves the MOTD messages document
     * @exception CMDExecutionException
     */

    public synchronized String getMessages() throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("getdocument");
        args.add("xml/motd.xml");

        try{
            return authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Lists patches with smpatch list
     * @return the smpatch list output.
     * @exception CMDExecutionException
     */

    public synchronized String list() throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("list");
        args.add("-@");

        try{
            return authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Installs the given updates and stores the resulting status in each of them
     * @exception CMDExecutionException
     */

    public synchronized void update(Update[] updates) throws CMDExecutionException, NotAuthenticatedException {

        // The reset happens before the empty check, so even a call with no updates clears earlier
        // status lines.
        statusLines="";

        String[] patches = null;

        if (updates == null || updates.length == 0) {
            // No updates means no smpatch run and nothing thrown.
            return;
        }
        else {
            // Save only the updateID in an array for requesting the update
            patches = new String[updates.length];
            for (int i=0; i<updates.length; i++) {
                patches[i] = updates[i].getUpdateID();
            }

            Vector args = new Vector();
            args.add("smpatch");
            args.add("update");
            // Each patch ID is passed as its own -i pair, in array order.
            for (int i=0; i<patches.length; i++) {
                args.add("-i");
                args.add(patches[i]);
            }
            args.add("-C");
            args.add("patchpro.internal.statustags=true");
            args.add("-C");
            // The install types value is fixed at standard here rather than taken from stored
            // preferences.
            args.add("patchpro.install.types=standard");
            args.add("-C");
            args.add("patchpro.cancel.enable=true");
            args.add("-C");
            args.add("patchpro.report.motd.messages=false");
            args.add("-C");
            args.add("patchpro.internal.UMInitiated=true");
            if (UMData.getCurrentPatchset() != null) {
                         	args.add("-C");
						    args.add("patchpro.patchset=" + UMData.getCurrentPatchset());
            }
	    
            try{
                authenticator.runCMD(smpatch,args);
            }
            catch(CMDExecutionException we) {
                // The failure is rethrown only if every parsed status is -1, or if no statuses
                // were parsed at all, since throwIt then stays true. A single other status is
                // enough to continue and record results.
                Status[] theStatuses = StatusParser.parseMessages(patches,statusLines);
                boolean throwIt = true;
                for (int i=0; i<theStatuses.length; i++) {
                    if (theStatuses[i].getUMStatus() != -1) {
                        throwIt = false;
                        break;
                    }
                }
                if (throwIt) {
                    throw we;
                }
            }
            catch(NotAuthenticatedException nae) {
                throw nae;
            }
            // Parsed again after success or a tolerated failure; here the statuses, not an
            // exception, report per-patch failures.
            Status[] theStatuses = StatusParser.parseMessages(patches,statusLines);
            //Update the original updates array with the update status to be returned
            for (int i=0; i<theStatuses.length; i++) {
                for(int k=0;k<updates.length;k++) {
                    // Matching is by prefix: a status is applied to every update whose ID starts
                    // with the status ID, and a later matching status overwrites an earlier one.
                    // Updates with no matching status keep their previous values.
                    if (updates[k].getUpdateID().startsWith(theStatuses[i].getUpdateID())) {
                        updates[k].setUpdateOperateStatus(theStatuses[i].getUMStatus());
                        updates[k].setUpdateOperateMessage(theStatuses[i].getCompletionMessage());
                    }
                }
            }
        }
    }

    /**
     * Adds the given patches with smpatch add
     * @exception CMDExecutionException
     */

    public synchronized void add(String[] patches) throws CMDExecutionException, NotAuthenticatedException{

        // Unlike update, add passes no statustags setting and does not collect or parse status
        // lines. A null array throws NullPointerException at patches.length.
        Vector args = new Vector();
        args.add("smpatch");
        args.add("add");
        for (int i=0; i<patches.length; i++) {
            args.add("-i");
            args.add(patches[i]);
        }
        args.add("-C");
        args.add("patchpro.cancel.enable=true");
        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Adds the given patch with smpatch add
     * @exception CMDExecutionException
     */

    public synchronized void add(String patch) throws CMDExecutionException, NotAuthenticatedException {

        // Single-patch form of add with the same cancel setting.
        Vector args = new Vector();
        args.add("smpatch");
        args.add("add");
        args.add("-i");
        args.add(patch);
        args.add("-C");
        args.add("patchpro.cancel.enable=true");

        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Downloads the given patches with smpatch download
     * @exception CMDExecutionException
     */

    public synchronized void download(String[] patches) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        // The download forms do not pass patchpro.cancel.enable; this array form adds only
        // patchpro.report.motd.messages=false.
        args.add("download");
        for (int i=0; i<patches.length; i++) {
            args.add("-i");
            args.add(patches[i]);
        }
        args.add("-C");
        args.add("patchpro.report.motd.messages=false");

        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Downloads the given patch with smpatch download
     * @exception CMDExecutionException
     */

    public synchronized void download(String patch) throws CMDExecutionException, NotAuthenticatedException {

        // Passes no -C settings at all.
        Vector args = new Vector();
        args.add("smpatch");
        args.add("download");
        args.add("-i");
        args.add(patch);

        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Removes the given updates and stores the resulting status in each of them
     * @exception CMDExecutionException
     */

    public synchronized void remove(Update[] updates) throws CMDExecutionException, NotAuthenticatedException {

        // As in update, the reset comes before the empty check.
        statusLines="";

        String[] patches = null;

        if (updates == null || updates.length == 0) {
            return;
        }
        else {
            // Save only the updateID in an array for requesting the removal
            patches = new String[updates.length];
            for (int i=0; i<updates.length; i++) {
                patches[i] = updates[i].getUpdateID();
            }
        }

        // Unlike update, no install types value is passed.
        Vector args = new Vector();
        args.add("smpatch");
        args.add("remove");
        for (int i=0; i<patches.length; i++) {
            args.add("-i");
            args.add(patches[i]);
        }
        args.add("-C");
        args.add("patchpro.cancel.enable=true");
        args.add("-C");
        args.add("patchpro.internal.statustags=true");
        if(UMData.getCurrentPatchset() != null) {
       	     args.add("-C");
             args.add("patchpro.patchset=" + UMData.getCurrentPatchset());
	    }


        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            // Same rethrow rule as update: only when all parsed statuses are -1 or none were
            // parsed.
            Status[] theStatuses = StatusParser.parseMessages(patches,statusLines);
            boolean throwIt = true;
            for (int i=0; i<theStatuses.length; i++) {
                if (theStatuses[i].getUMStatus() != -1) {
                    throwIt = false;
                    break;
                }
            }
            if (throwIt) {
                throw we;
            }
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
        Status[] theStatuses = StatusParser.parseMessages(patches,statusLines);
        //Update the original updates array with the update status to be returned
        for (int i=0; i<theStatuses.length; i++) {
            for(int k=0;k<updates.length;k++) {
                // Same prefix matching as update, so one status can mark several updates.
                if (updates[k].getUpdateID().startsWith(theStatuses[i].getUpdateID())) {
                    updates[k].setUpdateOperateStatus(theStatuses[i].getUMStatus());
                    updates[k].setUpdateOperateMessage(theStatuses[i].getCompletionMessage());
                }
            }
        }
    }

    /**
     * Removes the given patch with smpatch remove
     * @exception CMDExecutionException
     */

    public synchronized void remove(String patch) throws CMDExecutionException, NotAuthenticatedException {

        // Passes statustags, yet neither resets nor parses statusLines, so results are reported
        // only through exceptions.
        Vector args = new Vector();
        args.add("smpatch");
        args.add("remove");
        args.add("-i");
        args.add(patch);
        args.add("-C");
        args.add("patchpro.cancel.enable=true");
        args.add("-C");
        args.add("patchpro.internal.statustags=true");


        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Retrieves the named collection document, or the default one when name is null
     * @exception CMDExecutionException
     */

    public synchronized String getCollectionFile(String name) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("getdocument");
        // A null name selects collection/default; any other name is appended after collection/
        // unchanged.
        if(name == null) {
            args.add("collection/default");
        }
        else {
            args.add("collection/" + name);
        }

        try{
            return authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Retrieves the named category document, or the default one when name is null
     * @exception CMDExecutionException
     */
    public synchronized String getCategoryFile(String name) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("getdocument");
        // Same null-to-default rule as getCollectionFile, under category/.
        if (name == null) {
            args.add("category/default");
        }
        else {
            args.add("category/" + name);
        }

        try{
            return authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * A NotAuthenticatedException is swallowed, so the caller gets an empty string rather than an
     * exception; CMDExecutionException still propagates.
     */
    public synchronized String get(String parameter) throws CMDExecutionException {

        String output = "";
        Vector args = new Vector();
        args.add("smpatch");
        args.add("get");
        args.add(parameter);

        try{
            output = authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            // ignored
        }
        return output;
    }

    public synchronized Vector get(PatchProPreferences prefs) throws CMDExecutionException {

        Vector result = new Vector();
        Vector toGet = prefs.getPreferencesToGet();
        Vector args = new Vector();
        args.add("smpatch");
        args.add("get");
        // All requested names go into a single smpatch get call, in queue order.
        for(int i = 0; i < toGet.size(); i++)
            args.add((String)toGet.elementAt(i));

        try {
            String output = authenticator.runCMD(smpatch,args);
            BufferedReader in = new BufferedReader(new StringReader(output));
            // Reads one output line per requested name, so result matches toGet in size and order.
            // Missing lines become empty strings and extra lines are ignored; for example, two
            // names and one output line give [line, ""].
            for(int k = 0; k < toGet.size(); k++) {
                String line;
                line  = in.readLine();
                if(line == null)
                    result.addElement("");
                else
                    result.addElement(line);
            } 
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) { /* ignored */ }
        catch(IOException ioe) { /* ignored */ }

        // If authentication or reading fails, result holds only the lines gathered so far,
        // possibly none, without the padding.
        return result;
    }

    /**
     * Runs smpatch get with no names; an authentication failure again yields an empty string.
     */
    public synchronized String get() throws CMDExecutionException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("get");
        String output = "";

        try{
            output = authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            // ignored
        }
        return output;
    }

    public synchronized void set(String parameter, String value) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("set");
        // Name and value travel as one name=value argument; value is inserted as given, so a null
        // value becomes the text null.
        args.add(parameter + "=" + value);

        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    public synchronized void set(PatchProPreferences prefs) 
        throws CMDExecutionException, NotAuthenticatedException {

        // Each queued {name, value} pair becomes one name=value argument; an empty queue runs
        // smpatch set with no assignments.
        Vector toSet = prefs.getPreferencesToSet();
        Vector args = new Vector();
        args.add("smpatch");
        args.add("set");
        for(int i = 0; i < toSet.size(); i++)
            args.add(((String[])toSet.elementAt(i))[0] + "=" + ((String[])toSet.elementAt(i))[1]);

        try {
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }
        
    /**
     * Passes the name alone to smpatch unset.
     */
    public synchronized void unset( String parameter) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("smpatch");
        args.add("unset");
        args.add(parameter);

        try{
            authenticator.runCMD(smpatch,args);
        }
        catch(CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }

    /**
     * Runs /usr/bin/rm -rf on fullName through the authenticator, so a directory is removed with
     * its contents and rm does not report a missing path as an error.
     */
    public synchronized void delete(String fullName) throws CMDExecutionException, NotAuthenticatedException {

        Vector args = new Vector();
        args.add("rm");
        args.add("-rf");
        args.add(fullName);

        try{
            authenticator.runCMD("/usr/bin/rm",args);
        }
        catch(CMDExecutionException cee) {
            throw cee;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
    }
    
    

    /**
     * @return an object that implements Cancellable.
     */

    public Cancellable getCancelAction() {
        // Each call returns a new CancelAction bound to the same authenticator.
        return new CancelAction(authenticator);
    }

    /**
     * Queries the order in which the given updates would be removed
     * @return the smpatch remove -q output, or an empty string when there are no updates.
     * @exception CMDExecutionException
     */

    public synchronized String getExpandedRemoveOrder(Update[] updates) throws CMDExecutionException, NotAuthenticatedException {

        // No updates gives an empty string without running smpatch.
        if (updates == null || updates.length == 0) {
            return "";
        }
        else {
            // Save only the updateID in an array for the query
            String[] patches;
            patches = new String[updates.length];
            for (int i=0; i<updates.length; i++) {
                patches[i] = updates[i].getUpdateID();
            }
            Vector args = new Vector();
            args.add("smpatch");
            args.add("remove");
            args.add("-q");
            for (int i=0; i<patches.length; i++) {
                args.add("-i");
                args.add(patches[i]);
            }
            String output;
            try{
                // CMDExecutionException is not caught here and propagates through the throws
                // clause.
                output = authenticator.runCMD(smpatch,args);
            }
            catch(NotAuthenticatedException nae) {
                throw nae;
            }
            return output;
        }
    }

    
    public synchronized String getVersion() throws CMDExecutionException, NotAuthenticatedException {
					    
        String output;
	
        Vector args = new Vector();
        args.add("smpatch");
        args.add("about");
        args.add("-@");

        try {
            output = authenticator.runCMD(smpatch,args);
        }
        catch (CMDExecutionException we) {
            throw we;
        }
        catch(NotAuthenticatedException nae) {
            throw nae;
        }
	    
        // Null or empty output yields null rather than an exception.
        if (output == null || output.length() < 1) {
            return null;
        } else {	    
            // The output is parsed as Java properties text; getBytes uses the platform default
            // charset, while Properties.load reads the bytes as ISO 8859-1.
            byte[] aboutBytes = output.getBytes();
            ByteArrayInputStream is =
                new ByteArrayInputStream(aboutBytes);
            Properties props = new Properties();
            try {
                props.load(is);
            } catch (IOException ioe) {
                if (UMData.getDebug()) {
                    System.out.println("Caught IOException: " + ioe);
                    ioe.printStackTrace();
                }
                return null;
            }
	    
            // Returns null when the output has no swup.version key.
            return props.getProperty(VERSION);
        }
    }    
}
