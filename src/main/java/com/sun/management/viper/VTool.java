package com.sun.management.viper;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * Base tool: stop and destroy do nothing and command line mode is not supported. Subclasses
 * supply the rest.
 */
public abstract class VTool implements Tool {

    public void destroy() throws CriticalStopException {
    }

    public int runCommandLine(String[] args, InputStream in, PrintStream out,
			      PrintStream err) {
	return -1;
    }

    public void stop() throws CriticalStopException {
    }
}
