/*
 * Terminal console that loads its manager implementation by class name at run time and registers
 * itself with it. main hands the process's standard streams to runCommandLine, and the about and
 * help texts print only when an output stream is set.
 */
package com.sun.management.viper.console.tty;

import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.VConsoleManager;

import java.io.InputStream;
import java.io.PrintStream;

public class VTTYConsole extends VConsole
{

	protected PrintStream outputS = null;
	protected InputStream inputS = null;
	protected PrintStream errorS = null;

	protected void initManager()
	{
		try
		{
			// Any failure in loading, casting or setting up the manager prints the trace and
			// leaves consoleManager null.
			consoleManager = ((VConsoleManager) Class.forName("com.sun.management.viperimpl.console.tty.TTYConsoleManager").newInstance());
			consoleManager.setConsole(this);
			consoleManager.addConsoleActionListener(this);
			consoleManager.setProperties(properties);
		} catch (Exception e) {
			e.printStackTrace();
			consoleManager = null;
		}
	}

	public static void main(String[] args)
	{
		VTTYConsole aConsole = new VTTYConsole();

		aConsole.runCommandLine(args, System.in, System.out, System.err);
	}

	protected int promptUserToExitAllConsoles()
	{
		return 0;
	}

	public int runCommandLine(String[] args, InputStream input, PrintStream output, PrintStream error)
	{
		return -1;
	}

	protected void showAboutInfo()
	{
		if (outputS != null)
		{
			outputS.println("About info");
		}
	}

	protected void showHelpInfo()
	{
		if (outputS != null)
		{
			outputS.println("Help info");
		}
	}
}
