package com.sun.management.viperimpl.console.tty;

import com.sun.management.viper.AdminMgmtScope;
import com.sun.management.viper.Tool;
import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.tty.VTTYConsole;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viperimpl.UserInfo;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.BaseConsoleManager;
import com.sun.management.viperimpl.console.BaseConsoleOptions;
import com.sun.management.viperimpl.console.CSecurityManager;

import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Vector;

/**
 *  The SMCTerminal class is the Solaris Management Console Terminal implementation (-t for the SMC) of the Viper 
 *  API allowing command line invocation of a single tool.
 */
public class SMCTerminal extends VTTYConsole
{
	protected CommandOption hostOption = null;
	protected CommandOption userOption = null;
	protected CommandOption pwordOption = null;
	protected CommandOption toolOption = null;
	protected CommandOption scopeOption = null;
	protected CommandOption confOption = null;
	protected CommandOption helpOption = null;
	protected CommandOption ptOption = null;

	public SMCTerminal()
	{
		super();

		// Disable any and all L&F swapping.
		setLookAndFeel(null);

		// The defaults are the local host name, the current user name and a "file" scope on the
		// local host.
		String hostName = null;
		String userName = null;
		AdminMgmtScope defaultScope = null;

		// Construct a default file scope for the local host.
		try
		{
			hostName = InetAddress.getLocalHost().getHostName();
			defaultScope = new AdminMgmtScope("file",null,hostName,null);
			// Set default user name.
			userName = System.getProperty("user.name");
		}
		catch(Exception exc)
		{
			// If the local host lookup fails, the terminal cannot build its defaults and the JVM
			// exits with -1.
			exc.printStackTrace();
			System.exit(-1);
		}

		hostOption = BaseConsoleOptions.getHostOption(hostName);
		userOption = BaseConsoleOptions.getUserNameOption(userName);
		pwordOption = BaseConsoleOptions.getPasswordOption(null);
		toolOption = BaseConsoleOptions.getToolOption(null);
		scopeOption = BaseConsoleOptions.getScopeOption(defaultScope);
		confOption = BaseConsoleOptions.getToolBoxOption(null);
		helpOption = BaseConsoleOptions.getHelpOption();
		ptOption = BaseConsoleOptions.getPassThruOption();
	}

	public static void main(String[] args)
	{
		// Construct the security manager and set it.
		System.setSecurityManager(new CSecurityManager());

		SMCTerminal terminal = new SMCTerminal();

		// The value returned by runCommandLine becomes the JVM exit status.
		int returnCode = terminal.runCommandLine(args, System.in, System.out, System.err);

		// Exit the JVM with the return code.
		System.exit(returnCode);
	}

	/**
	 * The terminal never prompts and always reports 0.
	 */
	protected int promptUserToExitAllConsoles()
	{
		// Nothing to do here.
		return 0;
	}

	/**
	 *  Method runCommandLine is the command line interface. It returns an integer value that 
	 *  can be used as a return status from the JVM (i.e. System.exit(status)). 
	 */
	public int runCommandLine(String[] argument, InputStream is, PrintStream os, PrintStream es)
	{
		// Get a refernce to the input and output streams.
		super.inputS = is;
		// The streams are stored before the parser is built, because the parser is given
		// super.inputS and super.outputS.
		super.outputS = os;
		super.errorS = es;
	
		// Parse the host/user/password options, followed by the launch tool options.
		CommandParser parser = new CommandParser("vterminal --", "SMC 2.0 command line terminal console.", true, super.inputS, super.outputS);
	
		try
		{
			parser.addOption(hostOption);
			parser.addOption(userOption);
			parser.addOption(pwordOption);
			parser.addOption(toolOption);
			parser.addOption(scopeOption);
			parser.addOption(confOption);
			parser.addOption(helpOption);
			parser.addOption(ptOption);

			// A failed parse returns 0, the same status as printing help.
			if (parser.parseArgs(argument))
			{
				if (helpOption.wasSet())
				{
					parser.printUsage(null);
					return 0;
				}

				// Print out the output.
				super.outputS.println("\nAttempting to connect with "+hostOption.getValue()+" as user "+userOption.getValue()+".");
	
				// Prompt for a password if none was given.
				if (!pwordOption.wasSet())
				{	
					// The password and the tool are prompted for only when they are missing, using
					// the supplied streams.
					pwordOption.promptUser(super.inputS, super.outputS);
				}

				// We also have to ensure that a tool (or toolset) has been specified.
				if (!toolOption.wasSet())
				{
					toolOption.promptUser(super.inputS, super.outputS);
				}

				// Work out the host and port of the server.
				String hostPort = (String)hostOption.getValue();
        		// The host may carry a port, so "srv:1234" gives host "srv" and port 1234. Without
        		// a port the string is used as-is with port 898.
        		int port = BaseConsoleManager.parsePortFromString(hostPort);

       			if (port != 0)
       			{
            		hostPort = BaseConsoleManager.parseHostFromString(hostPort);
        		}
        		else
        		{
            		port = ViperClient.DEFAULT_PORT;
        		}

				UserInfo userInfo = new UserInfo(hostPort, port, (String)userOption.getValue(),
						(String)pwordOption.getValue(), true);

				// Need to get the collection of String: tool, tool, ....
				Vector tools = toolOption.getValues();

				// For the moment we only support one...
				if ( (tools != null) && (tools.size() > 1))
				{
					// Only the first tool is opened, and any extra tools only produce this warning
					// on es.
					es.println("Multiple tools not yet supported, will launch first tool only...");
				}												

				os.println("\nRetrieving tool... Please wait.\n");

				// Ask the console manager to open the tool.
				Tool tool = super.consoleManager.openTool(userInfo, (AdminMgmtScope)scopeOption.getValue(), (String)toolOption.getValue());

				if (tool != null)
				{
					os.println((String)toolOption.getValue()+" retrieved. Executing tool...\n");
					// The tool gets the secondary arguments, and its return code becomes this
					// method's result.
					return tool.runCommandLine(CommandParser.getSecondaryArgs(argument), super.inputS, super.outputS, super.errorS); 
				}
	
				// This message goes to System.err rather than to es.
				System.err.println("Error. Could not retrieve tool.");
				return -1;
			}
			else
			{
				return 0;
			}
		}
		catch(Exception exc)
		{
			// Any exception while parsing, prompting or opening the tool gives -1.
			exc.printStackTrace();
			return -1;
		}
	}

	protected void showAboutInfo()
	{
		if (super.outputS != null)
		{
			super.outputS.println("Solaris Management Console 2.0 - Terminal");
		}
	}

	protected void showHelpInfo()
	{
		if (super.outputS != null)
		{
			super.outputS.println("You don't really need help.");
		}	
	}
}
