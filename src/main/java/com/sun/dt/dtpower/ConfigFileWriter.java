package com.sun.dt.dtpower;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Writes lines in the same syntax ConfigFileParser reads. Lines are buffered until close().
 */
class ConfigFileWriter {

    BufferedOutputStream out = null;
    /**
     * Each line ends with a single '\n'.
     */
    byte lineSeparator = (byte) '\n';

    ConfigFileWriter() {}

    ConfigFileWriter(String outputFile) throws IOException {
	this();

	// create output file and open write stream
	out = new BufferedOutputStream(new FileOutputStream(outputFile));
    }

    // Format output
    String buildAutopmCommand(boolean autopmEnabled)
    {
	// Only "enable" or "disable" is written, never "default" or "unconfigured".
	return new StringBuffer().append("autopm\t\t")
	    .append(autopmEnabled ? "enable" : "disable").toString(); 
    }

    String buildAutoshutdownCommand(DevDB db)
    {
	StringBuffer outputLine = new StringBuffer();

	// autoshutdown IDLE START END BEHAVIOR
	outputLine.append("autoshutdown\t");
	    
	// retrieve idle time as basis for shutdown
	outputLine.append(String.valueOf(db.getShutdownIdleMin())
			  + "\t\t");

	// retrieve time to start shutdown checks
	int minutes = db.getShutdownPeriodStart();
	// Converts minutes since midnight to H:MM, for example 570 becomes "9:30". The formatter pads
	// minutes to two digits, so 5 becomes "05".
	outputLine.append(String.valueOf(minutes / 60) + ":");
	minutes %= 60;
	// add leading zero if necessary
	DecimalFormat fmt = new DecimalFormat();
	fmt.setMinimumIntegerDigits(2);
	outputLine.append(fmt.format(minutes));

	// retrieve time to stop shutdown checks
	outputLine.append(' ');
	minutes = db.getShutdownPeriodEnd();
	outputLine.append(String.valueOf(minutes / 60) + ":");
	minutes %= 60;
	outputLine.append(fmt.format(minutes));
	    
	// now write out desired shutdown behavior
	String behavior = null;
	outputLine.append('\t');
	// Wakeup is checked first because "autowakeup" implies shutdown as well, matching how the
	// parser sets both flags.
	if (db.isWakeupEnabled()) 
	    {
		behavior = "autowakeup";
	    }
	else if (db.isShutdownEnabled())
	    {
		behavior = "shutdown";
	    }
	else 
	    {
		behavior = "noshutdown";
	    }
	outputLine.append(behavior);

	return outputLine.toString();
    }

    // Format output
    String buildDeviceThresholdsCommand(DevDB db, Device dev)
    {
	// if device has no thresholds of its own,
	// then it need not be written to file
	if (dev.thresholdBasis == Device.DEFAULT_BASIS)
	    {
		// Callers must treat null as meaning no line should be written.
		return null;
	    }

	StringBuffer outputLine = new StringBuffer().append("device-thresholds\t");
	
	// Format: device-thresholds DEV_NAME THRESHOLD-LIST
	outputLine.append(dev.getPhysicalName());

	if (!dev.isEnabled())
	    {
		outputLine.append("\talways-on");
	    }
	else if (dev.thresholdBasis == Device.DEVICE_BASIS) 
	    {
		// single component component device with only threshold list
		outputLine.append('\t');
		outputLine.append(buildThreshold(dev.threshold));
	    }
	else if (dev.thresholdBasis == Device.COMPONENT_BASIS)
	    {
		outputLine.append('\t');
		for (int c = 0; c < dev.cmpts.length; c++)
		    {
			Cmpt cmpt = dev.cmpts[c];
			outputLine.append('(');
			// skip over the last level (it has no threshold) for all components
			for (int lvl = 0; lvl < cmpt.levels.length-1; lvl++)
			    {
				outputLine.append(buildThreshold(cmpt.levels[lvl].threshold));
				if (lvl < cmpt.levels.length-2)
				    {
					outputLine.append(' ');
				    }
			    }
			outputLine.append(')');
			if (c < dev.cmpts.length-1)
			    {
				outputLine.append(' ');
			    }
		    }
	    }

	return outputLine.toString();
    }

    // Format output
    // Takes # of seconds and gives it back in second format, eg, "300s"
    String buildSysThresholdCommand(int sysThresholdSec)
    {
	return new StringBuffer().append("system-threshold\t\t")
	    .append(buildThreshold(sysThresholdSec)).toString(); 
    }

    // Format output
    // Takes # of seconds and gives it back in second format, eg, "300s"
    String buildThreshold(int sec)
    {
	// Integer.MAX_VALUE is written as "always-on", the reverse of parseThreshold. Any other value
	// is written in seconds, for example 300 becomes "300s".
	return ((sec == Integer.MAX_VALUE) ? "always-on" :
		(new StringBuffer().append(String.valueOf(sec))
		 .append("s").toString()));
    }

    void close() throws IOException {
	out.close();
    }

    private void write(String outline) throws IOException {
	// Encodes using the platform default charset.
	byte[] outbytes = outline.getBytes();
	out.write(outbytes);
	out.write(lineSeparator);
    }

    void writeLine(String line) throws IOException {
	write(line);
    }
}
