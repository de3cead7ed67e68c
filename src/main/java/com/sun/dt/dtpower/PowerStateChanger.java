package com.sun.dt.dtpower;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Alters the power state of the system.
 *
 */
class PowerStateChanger {

    static final String TMP_CONFIG_BASENAME = "power.conf";
    static final String TMP_CONFIG_DIR = "/tmp";
    // dtpower.root puts /etc/power.conf and pmconfig under another folder (a run on a temp copy).
    static final String ROOT = System.getProperty("dtpower.root", "");
    static final String CONFIG_PROGRAM_CMD = ROOT + "/usr/sbin/pmconfig -f ";

    File tmpConfigFile; // temporary file used for interacting with pmconfig
    ConfigFileWriter cfw;
    Vector lines;
    StringBuffer errMessages;

    /**
     * The temp file is created under /tmp and is deleted when the JVM exits.
     */
    PowerStateChanger() throws IOException {
	tmpConfigFile = File.createTempFile(TMP_CONFIG_BASENAME, null,
	    new File(TMP_CONFIG_DIR));
	tmpConfigFile.deleteOnExit();
	cfw = new ConfigFileWriter(tmpConfigFile.getPath());
	lines = new Vector();
	errMessages = new StringBuffer(1000);
    }

    /**
     * Writes a temporary config file from the kept lines of
     * /etc/power.conf and the current settings, and passes it to pmconfig.
     * @throws IOException if pmconfig reports errors or exits with a
     * non-zero status
     */
    void changePowerState(DevDB devDB)
	throws IOException, InterruptedException {

	// read all original lines from /etc/power.conf, saving them for
	// re-use:
	saveOtherLines(ROOT + "/etc/power.conf"); // fills up "lines" vector
	// Kept lines go first, followed by the regenerated autopm, threshold, autoshutdown and
	// per-device lines.
	for (int i = 0; i < lines.size(); i++) {
	    cfw.writeLine((String)lines.elementAt(i));
	}

	// The autopm and autoshutdown lines are always written.
        cfw.writeLine(cfw.buildAutopmCommand(devDB.isAutopmEnabled()));

	// Only if the system threshold has changed do we need to write
        // the following line:
	if (devDB.isSystemThresholdModified()) {
            cfw.writeLine(cfw.buildSysThresholdCommand(
		devDB.getSystemThreshold()));
	}
        cfw.writeLine(cfw.buildAutoshutdownCommand(devDB));

	devDB.getSystemThreshold();
	Device[] drives = devDB.getDriveDevices();
	for (int j = 0; j < drives.length; j++) {
	    // Drives with their own or component thresholds get a device line. Drives on default
	    // basis get none.
	    if (drives[j].thresholdBasis != Device.DEFAULT_BASIS) {
		cfw.writeLine(cfw.buildDeviceThresholdsCommand(devDB, drives[j]));
	    }
	}
	cfw.close();

	// Send temporary config file to pmconfig command:
	Process helper = Runtime.getRuntime().exec(new StringBuffer(
	    CONFIG_PROGRAM_CMD).append(tmpConfigFile.getPath()).toString());

	// save error messages in a StringBuffer:
	BufferedInputStream errStream = new BufferedInputStream(
	    helper.getErrorStream());
	try {
	    // Stderr is read to its end before waitFor, so a full pipe cannot stall pmconfig while
	    // this thread waits.
	    int aByte;
	    while (true) {
		aByte = errStream.read();
		if (aByte == -1) {
		    break;
		}
		errMessages.append((char)aByte);
	    }

	    // Any output on standard error counts as a failure.
	    if (errMessages.length() > 0) {
		helper.waitFor();
		throw new IOException("pmconfig failed");
	    }

	    // Output-free stderr still fails on a non-zero exit status.
	    if (helper.waitFor() != 0) {
		throw new IOException("pmconfig failed");
	    }
	} finally {
	    helper.getOutputStream().close();
	    helper.getInputStream().close();
	    errStream.close();
	}
    }

    /**
     * Save the lines of the config file whose command types are not
     * regenerated into the "lines" Vector so that they can be written
     * out again.
     * @param path file to be read
     */
    private void saveOtherLines(String path) {
	ConfigFileParser cfp = null;
	try {
	    cfp = new ConfigFileParser(path);
	    while (true) {
		// Statefile, device name, device-dependency and unknown lines are copied verbatim, EOF
		// ends reading, and every other line is dropped.
		int cmdType = cfp.identifyNext();
		switch (cmdType) {
		case ConfigFileParser.STATEFILE:
		    lines.addElement(cfp.getLine());
		    continue;
		case ConfigFileParser.DEVICE_NAME:
		    lines.addElement(cfp.getLine());
		    continue;
		case ConfigFileParser.DEVICE_DEPENDENCY:
		    lines.addElement(cfp.getLine());
		    continue;
		case ConfigFileParser.UNKNOWN:
		    lines.addElement(cfp.getLine());
		    continue;
		case ConfigFileParser.EOF:
		    return;
		default:
		    continue;
		}
	    }
	} catch (Exception e) {
	    // Any read or parse failure prints the offending line and ends the whole program with
	    // status 2.
	    System.out.println(new StringBuffer(
		"Error reading/parsing ").append(path).append(
		" on following line:").toString());
	    if (cfp != null) {
		System.out.println(cfp.getLine());
	    }
	    System.exit(2);
	}
    }
}
