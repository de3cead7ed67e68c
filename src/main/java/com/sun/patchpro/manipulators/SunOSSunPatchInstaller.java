/*
 * Installs one patch by extracting it, building a command line and running it as a child process,
 * then turning the exit code into a tagged status line and, on failure, a
 * PatchInstallFailedException. A non-empty destination boot environment property selects
 * luupgrade; otherwise patchadd is used, with optional -t and -B options. Two StreamReader threads
 * drain the child's stdout and stderr into buffers that feed the failure messages. install must
 * run before postInstall: every failure path in install clears installSucceeded, and postInstall
 * then skips the shared post-install steps. Progress moves in steps against a maximum of 4.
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

public class SunOSSunPatchInstaller extends SunOSInstaller {

    /**
     * Set only when the command is launched; stays null in debug mode, after a failed extraction,
     * or if exec throws.
     */
    Process patchInstallProcess = null;                        

    /**
     * Starts true and is cleared by each of the four failure paths in install (extraction, exec,
     * non-zero exit, interruption).
     */
    private boolean installSucceeded = true;

    private LocalizedMessages msgcat = null;

    /**
     * Created after a successful install when the manipulator reports that a reconfigure is
     * required.
     */
    private static final String RECONFIGURE_FILE = "/reconfigure";

    public SunOSSunPatchInstaller (Manipulator manipulator, PatchProProperties properties)
	throws InstallFailedException {

	super (manipulator, properties);
	// properties is dereferenced here for its locale, so a null properties object fails at this
	// line.
	msgcat = new LocalizedMessages (properties.getLocale());

    }
	
    /**
     * Progress adds up to 4 on a full run: 1 after extraction, 1 after exec, 1 before waiting and
     * 1 at the end. In debug mode it is 1, 2 and 1. The early returns stop at 0 or 1.
     */
    public void install () {

	// initialize the progress bar status

	initializeProgress (0, 4);

	//
	// extract the patch zipfile
	//
	File patchRoot;
	// On extraction failure it reports INSTALL.250 and sets patchpro.retain.patch so the extracted
	// patch is kept. It then returns before patchRoot is used.
	try {
	    patchRoot = extractPatch();
	} catch (Exception e) {
	    printTaggedMessage ("STATUS INSTALL END " + 
				activePatch.getPatchID().getPatchID() + " " + 
				"INSTALL.250" + " " +
				"\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_EXTRACT", " /usr/bin/unzip, which is used to extract update {0} onto the filesystem failed : {1}.") + "\"" +
				" " + "\"" + activePatch.getPatchID().getPatchID() + "\"" + " " +
				"\"" + e.getMessage() + "\"");
	    log.printStackTrace(this, PatchProLog.CRITICAL, e);
	    // retain patch on error.
	    properties.setProperty("patchpro.retain.patch", "true");
	    installSucceeded = false;
	    issueFail (new PatchInstallFailedException (57));

	    return;
	}

	//
	// setup the install command
	//

	incrementProgress (1,msgcat.getMessage("progress.message.installingarg","Installing update ") + activePatch.getPatchID().getPatchID());
	
	Runtime rt = Runtime.getRuntime();

	Vector command = new Vector();

        String destBE = properties.getProperty("patchpro.liveupgrade.destbootenv");
        // A missing or empty value selects patchadd. Any other value selects luupgrade, targeting
        // that boot environment.
        if ((destBE != null) && (!destBE.equals(""))) {
	    command.add(properties.getProperty(
		"SunOS.command.lu.luupgrade.patch",
                "/usr/sbin/luupgrade"));
	    command.add("-t");
	    command.add("-n");
	    command.add(destBE);
	    command.add("-s");

	    String path = patchRoot.getPath() + File.separator +
                                activePatch.getPatchID().getPatchID();

	    // luupgrade -s is given the directory that holds the patch, so the path is cut before its
	    // last '/'. For example, root /var/tmp/x and ID 123456-01 give /var/tmp/x/123456-01, which
	    // is cut to /var/tmp/x.
	    command.add(path.substring(0,(path.lastIndexOf('/'))));

            Object[] args = {destBE};
            System.out.println(msgcat.getMessage("luupgradeBootEnv",args,"Upgrade patch(es) onto the inactive BE("+destBE+") ..."));
        } else {
	    command.add(properties.getProperty(
		"SunOS.command.install.patch",
	        "/usr/sbin/patchadd"));

	    // The property defaults to "true", so -t is passed unless it is set to some other value.
	    String transitional = properties.getProperty(
					"patchpro.internal.transitional",
					"true");
	    
	    if (transitional != null && transitional.equals("true")) {
		command.add("-t");
	    }

	    //
	    // The -B argument to patchadd is included only if the
	    // backoutDirectory is non-null
	    //

	    if (backoutDirectory != null) {
		command.add("-B");
		command.add(backoutDirectory.getPath());
	    }
	    // For patchadd the full patch directory path is the last argument, after any options.
	    command.add(patchRoot.getPath() +
				File.separator +
				activePatch.getPatchID().getPatchID());
        }
	// In debug mode the command is only printed and never run. Progress jumps by 2 to stand for
	// the exec and wait steps, and no status line is tagged.
	if (debug) {
	    
	    System.out.println("Install command string: " + command);
	    
	    // set to half of max progress

	    incrementProgress (2, msgcat.getMessage("progress.message.installingarg","Installing update ") + activePatch.getPatchID().getPatchID());
	    
	} else {
	    //
	    // execute the install command and wait for it to finish
	    //
	    String[] arrayCommand = (String[]) command.toArray(new String[0]);
	    // If exec throws, the failure is logged and reported with code 56. The method returns
	    // before the final progress step.
	    try {
		patchInstallProcess = rt.exec (arrayCommand);
		incrementProgress (1, msgcat.getMessage("progress.message.installingarg","Installing update ") + activePatch.getPatchID().getPatchID());
	    } catch (IOException e) {
		log.println (this, PatchProLog.CRITICAL, "Received " +
					"java.io.IOException while installing " +
					"a patch");
		log.printStackTrace(this, PatchProLog.CRITICAL, e);
		installSucceeded = false;
		issueFail (new PatchInstallFailedException (56));
		return;
	    }
	    
	    try {
		incrementProgress (1);
		
		StringBuffer stdoutBuffer = new StringBuffer("");
		StringBuffer stderrBuffer = new StringBuffer("");
		
		InputStream stdout = null;
		InputStream stderr = null;
		stdout = patchInstallProcess.getInputStream();
		stderr = patchInstallProcess.getErrorStream();

		// Both streams are read on their own threads while waitFor blocks, so a child that writes
		// more than a pipe buffer holds cannot stall and leave waitFor waiting.
		StreamReader status = new StreamReader(stdout, stdoutBuffer);
		StreamReader error = new StreamReader(stderr, stderrBuffer);

		status.start();
		error.start();

		int rc = patchInstallProcess.waitFor();
		// Each join waits at most 5 seconds, so output still unread after that may be missing from
		// the buffers used below. Close errors are ignored.
		status.join((long)5000); // 5 seconds timeout
                error.join((long)5000); // 5 seconds timeout

		// close the process output streams
                try {
                    if (stdout != null) {
			stdout.close();
                    }
                    if (stderr != null) {
                        stderr.close();
                    }
		} catch (Exception e) {}

		//
		// if the install is successful and any package included a
		// post patch reconfigure, create /reconfigure file.
		//
		if (rc == 0) {
		    // The cast requires the manipulator to be a SunOSSunPatchManipulator. Failing to
		    // create the marker file is only logged at DEBUG and does not fail the install.
		    if (((SunOSSunPatchManipulator) manipulator)
							.isReconfigureRequired()) {
			File reconfigureFile = new File(RECONFIGURE_FILE);
			try {
			    reconfigureFile.createNewFile();
			} catch (IOException ioe) {
			    log.println (this, PatchProLog.DEBUG,
					"Failed to create "+
					RECONFIGURE_FILE + " file.");
			}
		    }
		}
		
		//
		// process the return status of the package install 
		// process
		//
	
		if (rc != 0) {

		    installSucceeded = false;

		    log.println(this, PatchProLog.DEBUG, 
			"Patch install (patchadd) returned: " + rc);
		    
		    // exitStatus starts as rc and the named cases set it to the same value, so the
		    // exception carries rc in every case. Codes 6 to 8, 10 to 17 and any unlisted code
		    // share the INSTALL.255 line. That line sends the message template with its {0} and
		    // {1} placeholders, followed by rc and the output as separate quoted fields.
		    int exitStatus = rc;

		    switch (rc) {
			case 0: exitStatus = 0;
				break;
			case 1: exitStatus = 1;
				// Each tagged line reads STATUS INSTALL END, the patch ID, INSTALL.<code> and the
				// quoted message. A newline and the quoted stdout and stderr text follow.
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.1" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_USAGE_ERROR", new Object[] {new Integer(rc)}, "Install of update failed. Utility used to install the update detected a usage error and failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 2: exitStatus = 2;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.2" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_PATCH_ALREADY_APPLIED", new Object[] {new Integer(rc)}, "Install of update failed. Unable to install the update since it is already applied on the system.Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 3: exitStatus = 3;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.3" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_NON_ROOT_UID", new Object[] {new Integer(rc)}, "Install of update failed. Only the root user can install the update. Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 4: exitStatus = 4;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.4" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_SAVES_FILES_FAILED", new Object[] {new Integer(rc)}, "Install of update failed. Utility used to install the update is not able to save files. Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 5: exitStatus = 5;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.5" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_PKGADD_FAILED", new Object[] {new Integer(rc)}, "Install of update failed. Utility used to install the update is not able to add packages. Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 6:
			case 7:
			case 8: 
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.255" + " " +
				    "\"" + "Utility used to install the update failed " + "with exit code {0}.\n{1}" + "\"" +
				    " \"" + rc + "\"" + " \"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 9: exitStatus = 9;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.9" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_PKGADD_NOT_FOUND", new Object[] {new Integer(rc)}, "Install of update failed. Utility used to install the update could not find the tool to install packages. Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 10:
			case 11:
			case 12:
			case 13: 
			case 14:	
			case 15:
			case 16:
			case 17: 
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.255" + " " +
				    "\"" + "Utility used to install the update failed " + "with exit code {0}.\n{1}" + "\"" +
				    " \"" + rc + "\"" + " \"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			case 18: exitStatus = 18;
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.18" + " " +
				    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_NOT_ENOUGH_SPACE", new Object[] {new Integer(rc)}, "Install of update failed. There is not enough filesystem space for the utility used to install the update. Utility used to install the update failed with exit code {0}.") + "\"\n" +
				    "\"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
				break;
			default:
				printTaggedMessage("STATUS INSTALL END " + 
				    activePatch.getPatchID().getPatchID() + " " + 
				    "INSTALL.255" + " " +
				    "\"" + "Utility used to install the update failed " + "with exit code {0}.\n{1}" + "\"" +
				    " \"" + rc + "\"" + " \"" + stdoutBuffer.toString() + "\n" + stderrBuffer.toString() + "\"");
		    }
	

		    // The tagged line appears only when internalStatus is set, but this failure summary
		    // always goes to stderr.
		    System.err.println(msgcat.getMessage("PatchBundleInstaller.FAIL_TO_INSTALL",new String[] {activePatch.getPatchID().getPatchID()},"Failed to install patch {0}.") +
				                "\n\n" + "Utility used to install the update failed  " +
				                "with exit code " + rc + ".\n" + stdoutBuffer.toString() +
				                "\n" + stderrBuffer.toString()); 

		    // The exception carries the exit status and both outputs joined by a space.
		    issueFail (new PatchInstallFailedException (
				exitStatus,
				stdoutBuffer.toString() + " " +
				stderrBuffer.toString()));
		} else {

		    //
		    // check if patch requires reboot/reconfigure
		    //
		    PatchProperties propertiesPatch = activePatch.getPatchInfo().getProperties();
		    // If any of the four reboot or reconfigure flags is set, INSTALL.251 is reported;
		    // otherwise INSTALL.0. In both the patch ID follows as a quoted field to fill the
		    // message's {0}.
		    if (propertiesPatch.isRebootafter() ||
				propertiesPatch.isRebootimmediate() ||
				propertiesPatch.isReconfigafter() ||
				propertiesPatch.isReconfigimmediate()) {
			printTaggedMessage("STATUS INSTALL END " + 
			    activePatch.getPatchID().getPatchID() + " " + 
			    "INSTALL.251" + " " +
			    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_REBOOT", "Update {0} installed successfully but requires a system reboot.") + "\"" +
			    " \"" + activePatch.getPatchID().getPatchID() + "\"");
		    } else {
			printTaggedMessage("STATUS INSTALL END " + 
			    activePatch.getPatchID().getPatchID() + " " + 
			    "INSTALL.0" + " " +
			    "\"" + msgcat.getMessage("tagstatusmsg.INSTALL_CODE_SUCCESS", "Request to install update {0} was successful.") + "\"" +
			    " \"" + activePatch.getPatchID().getPatchID() + "\"");
		    }
		}
	    
	    } catch (InterruptedException inte) {
		// An interrupted wait is reported with code 57, the same code used for a failed
		// extraction.
		log.printStackTrace(this, PatchProLog.CRITICAL, inte);
		installSucceeded = false;
		issueFail (new PatchInstallFailedException (57));
	    }
        }
 
        // Reached on success, on a non-zero exit, after an interruption and in debug mode. Only
        // the extraction and exec failures return before it.
        incrementProgress (1, msgcat.getMessage("progress.message.installingarg","Installing update ") + activePatch.getPatchID().getPatchID());

    }

    /**
     * Runs the common post-install steps, but only if the install succeeded.
     **/
    @Override
    public void postInstall()  {

	// run the common post-install code

	if (installSucceeded) {
	    super.postInstall();
	}
    }

    /**
     * Copies one stream line by line into a shared buffer until end of stream. Any error is logged
     * at DEBUG and ends the copy, leaving what was read so far. As an inner class it logs through
     * the enclosing installer.
     */
    class StreamReader extends Thread {
	BufferedReader r;
	StringBuffer  output;

	public StreamReader(InputStream in, StringBuffer stringbuffer) {
	    // No charset is given, so the platform default decodes the child's output.
	    this.r = new BufferedReader (new InputStreamReader(in));
	    this.output = stringbuffer;
	}
	@Override
	public void run() {
	    String line;
	    try {
		
		while ((line = r.readLine()) != null) {
		    // readLine drops line terminators, so a newline is appended after each line to keep
		    // the lines apart.
		    output.append(line).append('\n');
		}
	    } catch (Throwable te) {
		log.printStackTrace(this, PatchProLog.DEBUG, te);
	    }
	}
    }

    /**
     * Tagged status lines go to stdout only when internalStatus is set; otherwise they are
     * dropped.
     */
    private void printTaggedMessage (String taggedMessage) {
        if (internalStatus) {
            System.out.println(taggedMessage);
        }
    }

}
