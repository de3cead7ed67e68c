/*
 * Installs one extracted Sun patch on SunOS by running patchadd. install() extracts the image with
 * the inherited extractPatch, builds a command with optional -t and -B arguments, and runs it. Two
 * StreamReader threads collect the process output, and the exit status is mapped to a tagged
 * status line and, on failure, an issueFail event. installSucceeded is shared with postInstall,
 * which purges the staging directory only when nothing failed, so install must run before
 * postInstall, as Installer.run does.
 */
package com.sun.patchpro.manipulators;

import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.patch.PatchProperties;
import com.sun.patchpro.util.LocalizedMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A class which implements
 * installation of an already extracted Sun patch or patch bundle
 * into SunOS systems by running patchadd.
 * <P>
 * Progress and failures are reported through the installer's events and
 * the PatchProLog singleton; when internal status tags are enabled,
 * tagged status messages are also printed to standard out.
 *
 */
public class SunOSSunPatchInstaller extends SunOSInstaller
{
    /**
     * Created only after a zero exit status when the manipulator reports that a reconfigure is
     * required; failing to create it is logged at debug level and does not fail the install.
     */
    private static final String RECONFIGURE_FILE = "/reconfigure";
	Process patchInstallProcess = null;
	/**
	 * Starts true and is cleared on every failure path in install; in debug mode no process runs,
	 * so it stays true and the staging directory is still purged.
	 */
	private boolean installSucceeded = true;
    private LocalizedMessages msgcat = null; 


	/**
	 * Constructor tasked with patch image management and running the
	 * platform-specific patch installation utility
	 */
	public SunOSSunPatchInstaller (Manipulator manipulator, PatchProProperties initialProperties)
	throws InstallFailedException
	{
		// The superclass constructor resolves the image, backout directory, validation utility and
		// source directory, and throws InstallFailedException if any of these fail.
		super(manipulator, initialProperties);
		msgcat = new LocalizedMessages(initialProperties.getLocale());
	}

	/**
	 * Processing method which invokes the patch installation
	 * facility.
	 */
	public void install()
	{
		// Replaces the range set in run() with four units: extraction, exec, start of output
		// reading, and the final step; debug mode adds 2 in place of the two process steps, so it
		// also totals 4.
		initializeProgress(0,4);

		// extract image URL image to temp directory
		File extractedPatch = null;
		try {
			// Any exception here, including an unknown image type, a failed signature check or an
			// archive handler failure, is reported as code 57 and stops the install. For a
			// DIRECTORY image, the returned path is the source directory itself.
			extractedPatch = extractPatch();
		} catch (Exception e) {
			log.printStackTrace(this, PatchProLog.CRITICAL, e);
			installSucceeded = false;
			issueFail(new PatchInstallFailedException(57));
			return;
		}

		incrementProgress(1);

		Runtime patchInstaller = Runtime.getRuntime();
		Vector commandVector = new Vector();
		// The install utility path can be overridden by property, so the command is not fixed to
		// the default.
		String cmdStr = properties.getProperty("SunOS.command.install.patch","/usr/sbin/patchadd");
		commandVector.add(cmdStr);

		// -t is passed unless transitional mode is turned off

		String test = properties.getProperty("patchpro.internal.transitional","true");

		// Transitional mode defaults to "true", so -t is added unless the property is set to some
		// other value.
		if((test != null) && (test.equals("true"))){
			commandVector.add("-t");
		}

		// in any case, backing out is optional, and set here

		if(backoutDirectory!=null)
		{
			// The backout directory is non-null only when a backout directory property was
			// configured and setBackoutDirectory accepted it.
			commandVector.add("-B");
			commandVector.add(backoutDirectory.getPath());
		}

		// The last argument is the patch directory inside the extracted location. For example, an
		// extraction to /tmp/p.zip.dir with patch ID 100001-01 gives /tmp/p.zip.dir/100001-01.
		commandVector.add(extractedPatch.getPath() + File.separator +
				activePatch.getPatchID().getPatchID());

		// In debug mode the command is only printed and never executed, so no status tags are
		// emitted and no failure can occur.
		if (debug)
		{
			System.out.println("Install command string: " + commandVector);
			incrementProgress(2);
		}
		else
		{
			// Passing an array to exec keeps each argument whole, so a backout or image path
			// containing spaces is not split.
			String[] cmd = (String[])commandVector.toArray(new String[0]);
			printTaggedMessage("STATUS INSTALL BEGIN " + activePatch.getPatchID().getPatchID());
			try{
			patchInstallProcess = patchInstaller.exec(cmd);
			incrementProgress(1);
			}catch(IOException ioe){
				log.println(this, PatchProLog.CRITICAL, "Received java.io.IOException while installing a patch");
				log.printStackTrace(this, PatchProLog.CRITICAL, ioe);
				installSucceeded = false;
				// A failure to start the process is reported as code 56, distinct from the 57 used
				// for extraction or interruption.
				issueFail(new PatchInstallFailedException(56));
				return;
			}
			try{


			incrementProgress(1);
			StringBuffer out = new StringBuffer("");
		    StringBuffer err = new StringBuffer("");
		    BufferedReader outReader = null;
		    BufferedReader errReader = null;
		    InputStream stdOutToResultParser = patchInstallProcess.getInputStream();
		    InputStream stdErrToResultParser = patchInstallProcess.getErrorStream();
		    // Stdout and stderr are drained on separate threads so that patchadd cannot block on a
		    // full pipe while waitFor is waiting for it to exit.
		    StreamReader stdOutReader = new StreamReader(stdOutToResultParser, out);
		    StreamReader stdErrReader = new StreamReader(stdErrToResultParser, err);
		    stdOutReader.start();
		    stdErrReader.start();
			int exitStatus = patchInstallProcess.waitFor();
			// Each reader gets up to 5000 ms after exit to finish; if a join times out, the
			// buffers may hold only part of the output used in the messages below.
			stdOutReader.join(5000);
			stdErrReader.join(5000);
			try {
				if (stdOutToResultParser != null) {
					stdOutToResultParser.close();
				}
				if (stdErrToResultParser != null) {
					stdErrToResultParser.close();
				}
			} catch (Exception ex) {
			    //ignore
			}

			// If a reconfigure is required, we have to create the /reconfigure file
			if (exitStatus == 0) {
                          // This cast requires the manipulator to be a SunOSSunPatchManipulator;
                          // any other manipulator raises ClassCastException here.
                          if (((SunOSSunPatchManipulator)manipulator).isReconfigureRequired()) {
			      File f = new File(RECONFIGURE_FILE);
			      try {
			         // createNewFile returns false without an error if the file already exists, so
			         // an earlier reconfigure request is kept.
			         f.createNewFile();
			      } catch (IOException ioe) {
			         log.println(this, PatchProLog.DEBUG, "Failed to create " + RECONFIGURE_FILE + " file.");
			      }
			  }
                        }
                        if( exitStatus != 0 )
			{
				installSucceeded = false;
				log.println(this, PatchProLog.DEBUG, "Patch install (patchadd) returned: " + exitStatus);
                                // Codes 1–5, 9 and 18 get their own INSTALL.n key, while 6–8,
                                // 10–17 and all other codes use INSTALL.255. Each line is the tag,
                                // the key, a quoted template with {0} and {1}, then the quoted
                                // exit status and the stdout and stderr text. For exit status 3
                                // this gives INSTALL.3 followed by "3" and the output.
                                switch( exitStatus)
                               {
                               case 1:
                                      exitStatus=1;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.1" + " \"" + "Install of update failed. Utility used to install the update detected a usage error and failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 2:
                                      exitStatus=2;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.2" + " \"" + "Install of update failed. Unable to install the update since it is already applied on the system.Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 3 :
                                      exitStatus=3;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.3" + " \"" + "Install of update failed. Only the root user can install the update. Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 4:
                                      exitStatus=4;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.4" + " \"" + "Install of update failed. Utility used" + " to install the update is not able to save files. Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 5:
                                      exitStatus=5;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.5" + " \"" + "Install of update failed. Utility used to install the update is not able to add packages. Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 6:
                               case 7:
                               case 8:
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.255" + " \"" + "Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 9:
                                      exitStatus=9;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.9" + " \"" + "Install of update failed. Utility used to install the update could not find the tool to install packages. Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 10:
                               case 11:
                               case 12:
                               case 13:
                               case 14:
                               case 15:
                               case 16:
                               case 17:
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.255" + " \"" + "Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                               case 18:
                                      exitStatus=18;
                                      printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.18" + " \"" + "Install of update failed. There is not enough filesystem space for the utility used to install the update. Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                      break;
                                default : printTaggedMessage("STATUS INSTALL END "+ activePatch.getPatchID().getPatchID() + " " + "INSTALL.255" + " \"" + "Utility used to install the update failed with exit code {0}.\n{1}\"" + " \"" + exitStatus + "\" \"" + out.toString() + "\n" + err.toString() + "\"");
                                         break;
                              }
					// The failure event carries the raw exit status and both outputs joined by a
					// space, regardless of which key was printed.
					issueFail(new PatchInstallFailedException(exitStatus, out.toString()+ " " + err.toString()));
			}
			else
			{
				// success
				// If we are here we know that the patch has installed sucessfully and we want to
				// send useful information back to the the UI if the patch requires a reboot

				PatchProperties properties = activePatch.getPatchInfo().getProperties();
				// Any one of the four reboot or reconfigure flags in the patch properties selects
				// INSTALL.251; otherwise INSTALL.0 is printed.
				if(properties.isRebootafter() || properties.isRebootimmediate() || properties.isReconfigafter() || properties.isReconfigimmediate())
				{
					// INSTALL.251 : "Update {0} installed successfully but requires a system reboot.
					printTaggedMessage("STATUS INSTALL END " +
							activePatch.getPatchID().getPatchID() + " " +
							"INSTALL.251" + " \"" +
							"Update {0} installed successfully but requires a system reboot." + "\"" +
							" \""+ activePatch.getPatchID().getPatchID() + "\"");

				}
				else
				{
				// INSTALL.0 : "Request to install update {0} was successful.
				printTaggedMessage("STATUS INSTALL END " +
						   activePatch.getPatchID().getPatchID() + " " +
						   "INSTALL.0" + " \"" +
						   "Request to install update {0} was successful." + "\"" +
						   " \""+ activePatch.getPatchID().getPatchID() + "\"");
				}
			}

			}
			catch (InterruptedException ioe)
			{
				// An interrupt while waiting for the process or joining the readers is treated
				// like an extraction failure, with code 57.
				log.printStackTrace(this, PatchProLog.CRITICAL, ioe);
			    	installSucceeded = false;
			    	issueFail(new PatchInstallFailedException(57));
			}

		}
		// Reached on every path except the early returns after extraction or exec failures.
		incrementProgress(1);
	}

 	/**
 	 * Overrides the default purge so the extracted image stays on disk whenever any step of
 	 * install failed.
 	 */
 	public void postInstall()
	{
		//Keep the extracted image if patchadd reported a failure;
		//otherwise let the default behavior delete it.
		if (installSucceeded)
		{
			super.postInstall();
		}
	}

	/**
	 * Tagged lines go to standard out only when the internal status tags property is "true";
	 * otherwise they are dropped and not logged.
	 */
	private void printTaggedMessage(String tag){
		if(internalStatus){
		System.out.println(tag);
		}
	}

	/**
	* StreamReader is a thread whose purpose is to read data from an input
	* stream and place that data into a string buffer.  Instances of
	* this class are used to read stdout and stderr from a running process.
	*/
	class StreamReader extends Thread {

	    /**
	     * Wraps the process stream; because StreamReader is an inner class, it can use the
	     * enclosing installer's log.
	     */
	    BufferedReader inRdr;
	    /**
	     * The buffer is shared with install(), which reads it only after waitFor and the joins.
	     */
	    StringBuffer data;

	    public StreamReader(InputStream is, StringBuffer buffer) {
	        this.inRdr = new BufferedReader(new InputStreamReader(is));
		this.data = buffer;
	    }

	    public void run() {
		String line = null;
		try {
		    // readLine strips line terminators, so each line is re-appended with '\n'. For
		    // example, "a\r\nb" is stored as "a\nb\n".
		    while ((line = this.inRdr.readLine()) != null) {
			this.data.append(line).append('\n');
		    }
		} catch (Throwable t) {
		    // A read error ends collection early and is logged only at debug level; whatever was
		    // already appended stays in the buffer.
		    log.printStackTrace(this, PatchProLog.DEBUG, t);
		}

	    }
	}
}
