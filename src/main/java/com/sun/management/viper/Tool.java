package com.sun.management.viper;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * A tool loaded by a console. The console sets its context, inits it, hands it the console
 * properties and a listener, shows its scope node, then starts, stops and destroys it.
 */
public interface Tool {

    public void addConsoleActionListener(VConsoleActionListener listener);

    public void destroy() throws CriticalStopException;

    public VScopeNode getScopeNode();

    public void init(ToolInfrastructure inf) throws CriticalStopException;

    /**
     * Runs the tool in a terminal on the given streams.
     *
     * @return the exit value, -1 when command line mode is not supported
     */
    public int runCommandLine(String[] args, InputStream in, PrintStream out,
			      PrintStream err);

    public void setProperties(VConsoleProperties properties);

    public void setToolContext(ToolContext context);

    public void start() throws CriticalStopException;

    public void stop() throws CriticalStopException;
}
