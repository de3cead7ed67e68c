package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.gui.VAboutBox;
import com.sun.management.viper.console.gui.VDialog;
import com.sun.management.viper.console.gui.VFrame;
import com.sun.management.viper.console.gui.VGUIConsole;
import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.console.gui.VSplashScreen;
import com.sun.management.viper.console.gui.deck.VBaseDeck;
import com.sun.management.viper.console.gui.propsheet.VPropertySheetEditor;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viperimpl.SMCVersion;
import com.sun.management.viperimpl.ViperImplVersion;
import com.sun.management.viperimpl.client.ViperClient;
import com.sun.management.viperimpl.console.BaseConsoleManager;
import com.sun.management.viperimpl.console.BaseConsoleOptions;
import com.sun.management.viperimpl.console.CSecurityManager;
import com.sun.management.viperimpl.console.tty.SMCTerminal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

/**
 * The SMCConsole class is the entry point for the Solaris Management Console.
 *
 */
public class SMCConsole extends VGUIConsole
{
    /**
     * The 48-pixel icon is used where the file separator is "/", and the 16-pixel icon everywhere
     * else.
     */
    private static final String imageIconPath = "images/smc_16.gif";
    private static final String imageIconPathBig = "images/smc_48.gif";

    protected VAboutBox aboutBox = null;
    protected PreferencesPane prefsPane = null;
    protected Class imageClass = null;
    protected ImageIcon frameIcon = null;

    /** 
     *
     * Location of the toolbox to open at start-up, if one was given
     * on the command line.
     */
    protected String initialToolBox = null;

    public SMCConsole()
	{
		super();

		// Turn off look and feel swapping.
		setLookAndFeel(null);

		// Any failure while loading the icon leaves frameIcon null, and the console still starts.
		try
		{
			imageClass = Class.forName("com.sun.management.viperimpl.console.gui.SMCConsole");
						
			// We're using the file separator here as a proxy for UNIX 
			// vs non-unix... bad i know.
			if (System.getProperty("file.separator").equals("/"))
			{
				frameIcon = ConsoleUtility.loadImageIcon(imageIconPathBig, imageClass);
			}
			else
			{
				frameIcon = ConsoleUtility.loadImageIcon(imageIconPath, imageClass);
			}
		}
		catch(Throwable e)
		{
		}

		// The preferences pane gets its own VFrame here, but consoleAction centres it over the
		// "vconsole.frame" property object.
		prefsPane = new PreferencesPane();
        	
		VFrame frame = new VFrame();
		((VOptionPane)prefsPane).setContainer(frame);

		// The container and properties are attached before init() is called on the deck.
		prefsPane.setProperties(properties);

        	((VBaseDeck)prefsPane).init();
	}

   /**
    * The superclass sees every event first, and this method only adds handling for
    * "vconsole.displaypreferences".
    */
   public void consoleAction(VConsoleEvent event)
    {
    	// Let the superclass handle the event first.
    	super.consoleAction(event);
    	
    	// We'll handle the preferences event.
    	if (event.getID().equals("vconsole.displaypreferences"))
    	{
    		// A failure to show or start the preferences pane is dropped without any message.
    		try
    		{
    			((VOptionPane)prefsPane).showCenter((Component)properties.getPropertyObject("vconsole.frame"));
    			((VPropertySheetEditor)prefsPane).start();
    		}
    		catch(Exception exc)
    		{
    		}
    	}
    }

	/**
	 * Creates the about box.
	 *
	 */
	protected void createAboutBox()
	{
		aboutBox = new VAboutBox();
		String aboutTitle = "Solaris Management Console "+smcVersion();
		aboutBox.setTitle(aboutTitle);
		aboutBox.setDescription("Copyright 1999 Example Corp.\n\n"+
			"Solaris Management Console "+smcVersion()+", built using the Viper SDK version "+ViperImplVersion.getFullVersion()+" implementing API version "+
			viperVersion()+" - November, 1999");

		((JComponent)aboutBox).requestDefaultFocus();

		// A missing dialog type is treated the same as "vconsole.frame".
		String dialogType = properties.getProperty("vconsole.dialogtype");
		if ( (dialogType == null) || (dialogType.equals("vconsole.frame")) ) 
		{
			JFrame mainFrame = (JFrame)properties.getPropertyObject("vconsole.frame");
			VDialog aboutDialog = new VDialog(mainFrame,ResourceManager.getString("About Solaris Management Console")+" "+SMCVersion.getVersion(), true);
			aboutBox.setContainer(aboutDialog);
			aboutDialog.setComponent(aboutBox);
		}
		else if (dialogType.equals("vconsole.internalframe"))
		{
			// Use an ownerless dialog for now.
			VDialog aboutDialog = new VDialog((JFrame)null,ResourceManager.getString("About Solaris Management Console")+" "+SMCVersion.getVersion(), true);
			aboutBox.setContainer(aboutDialog);
			aboutDialog.setComponent(aboutBox);
		}
	}

    /**
     *  Method main bootstraps the console.
     *
     */
    public static void main(String[] arguments)
    {
    	// The ResourceManager is created before any parser or string lookup.
    	new ResourceManager(false);
    	
    	// Need to set up the CommandParser
    	CommandOption terminal;
    	// This first parser only knows -t. With -t, SMCTerminal gets whatever this parser left
    	// unmatched.
    	CommandParser termParser = new CommandParser("smc", "Solaris Management Console", true, System.in, System.out);

    	try
    	{
			terminal = new CommandOption("terminal","Run the command-line smc.","t", CommandOption.BOOLEAN, true,
										 false, null, false);
    		termParser.addOption(terminal);
    	
    		// SMCTerminal.main calls System.exit itself, so the exit(0) after it runs only if that
    		// call returns.
    		if (termParser.parseArgs(arguments) && terminal.wasSet())
    		{
    			SMCTerminal.main(termParser.getUnmatchedOptions());
    			System.exit(0);
    		}
    	}
    	catch(Exception exc)
    	{
    		exc.printStackTrace();
    		System.exit(1);
    	}
    
    	// Need to check if viper.display property is set to false.
		String viperDisplay = System.getProperty("viper.display");
		// With viper.display=false, all arguments go to the terminal console unfiltered.
		if ((viperDisplay != null) && (viperDisplay.equals("false")))
		{
			SMCTerminal.main(arguments);
			System.exit(0);
		}

		String toolBox = null;
		// Check to see if arguments are present.
		try
		{
			// With no arguments, toolBox stays null and the console opens without a toolbox.
			if ( (arguments != null) && (arguments.length > 0))
			{
				
				// Parse the host, toolbox and help options before the GUI is created.
			
				CommandParser parser = new CommandParser("smc", "Solaris Management Console", true, System.in, System.out);
				CommandOption host = BaseConsoleOptions.getHostOption(null);
				CommandOption toolBoxStart = BaseConsoleOptions.getToolBoxOption(null);
				CommandOption help = BaseConsoleOptions.getHelpOption();
				parser.addOption(host);
				parser.addOption(toolBoxStart);
				parser.addOption(help);

				boolean optionsOk = parser.parseArgs(arguments);

				// Help is only honoured when parsing succeeded, and it exits before any GUI is
				// created.
				if (optionsOk && help.wasSet())
				{
					parser.printUsage(null);
					System.exit(0);
				}

				if (optionsOk && toolBoxStart.wasSet())
				{
					// If this is a pathname, then we'll have to create a file: URL.
					toolBox = (String)toolBoxStart.getValue();
					
					// Paths starting with the separator, "./" or "../" get a "file:" prefix, so
					// "/opt/a.tbx" becomes "file:/opt/a.tbx". Other relative names such as
					// "dir/a.tbx" are not prefixed.
					String sl = System.getProperty("file.separator");
					if (toolBox.startsWith(sl))
					{
						toolBox = "file:"+toolBox;
					}
					else if (toolBox.startsWith("."+sl))
					{
						toolBox = "file:"+toolBox;
					}
					else if (toolBox.startsWith(".."+sl))
					{
						toolBox = "file:"+toolBox;
					}

					// The URL is built only to test its form. Anything that is not a valid URL is
					// taken as a toolbox name on the server.
					try
					{
						new URL(toolBox);
					}
					catch(MalformedURLException exc)
					{
						String hostName = (String)host.getValue();

						// toolBox is not a URL (not a pathname as is caught above),
						// so treat it as a toolbox name on the server. Use the host name
						// (or local host) and the viper port to build its codebase URL.
						if (toolBox != null)
						{
							// If user didn't specify a host, use local host.
							if (hostName == null)
							{
								hostName = InetAddress.getLocalHost().getHostName();
							}
						
							// A port of 0 means none was given, so "srv" becomes "srv:898".
							int port = BaseConsoleManager.parsePortFromString(hostName);

							// If no port was given, use the default one.
							if (port == 0)
							{
								hostName = hostName+":"+ViperClient.DEFAULT_PORT;
							}

							String tbFile = null;
							if (!toolBox.endsWith(".tbx"))
							{
								tbFile = toolBox;
								toolBox += ".tbx";
							}
							else
							{
								// Strip off the .tbx extension.
								tbFile = toolBox.substring(0,toolBox.indexOf(".tbx"));
							}

							String codebase = "http://"+hostName+"/vipercodebase/configurations/"+tbFile+"/"+toolBox;

							// Set the toolbox variable to code base.
							toolBox = codebase;
						}
					}
				}
			}

			// The splash screen covers the time spent installing the security manager and building
			// the console and main frame.
			VSplashScreen splashScreen = new VSplashScreen("Solaris Management Console "+smcVersion());
			splashScreen.setTextFont(new Font("SansSerif", Font.PLAIN, 20));
			splashScreen.show();
   			// Construct the security manager and set it.
			System.setSecurityManager(new CSecurityManager());
	
			SMCConsole console = new SMCConsole();
			Component frame = VGUIConsole.newMainFrame("Solaris Management Console "+smcVersion(), console, null);

			// Destroy the splash screen.
			splashScreen.dispose();

			// Start the console.
			console.init(null);
			((JComponent)console).setDoubleBuffered(true);
      		// The toolbox is recorded here because start() opens it.
      		console.setInitialOptions(toolBox);
			frame.setVisible(true);
			console.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure during startup exits the JVM with -1.
			System.exit(-1);
		}
    }

	/**
	 * Opens another console in the same kind of container as this one. That is either a new frame
	 * or an internal frame on the shared desktop pane.
	 */
	public void newConsole(Point location)
	{
		if (properties == null) return;
		
		SMCConsole console = new SMCConsole();
		Component container = null;

		String consoleType = properties.getProperty("vconsole.dialogtype");
		String windowTitle = "Solaris Management Console "+smcVersion();

		if ((consoleType == null) || consoleType.equals("vconsole.frame"))
		{
			container = VGUIConsole.newMainFrame(windowTitle, console, location);
		}
		else if (consoleType.equals("vconsole.internalframe"))
		{
			container = VGUIConsole.newMainInternalFrame(windowTitle, console, location, 
											(JDesktopPane)properties.getPropertyObject("vconsole.desktoppane"));
		}

		try
		{
			console.init(null);	
			container.setVisible(true);
			console.start();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}	
	}

	public void setContainer(Container container)
	{
		super.setContainer(container);
		
		if (container instanceof Frame)
		{
			// frameIcon is null if loading failed. The error is swallowed, so the frame keeps its
			// default icon.
			try { ((Frame)container).setIconImage(frameIcon.getImage()); } catch (Throwable e) {};
		}
	}
	
   	public void setInitialOptions(String toolBox)
    {
		initialToolBox = toolBox;
    }

        protected void showAboutInfo()
        {
                // The about box is built on first use and reused afterwards.
                if (aboutBox == null)
                {
                        createAboutBox();
                }

                aboutBox.getContainer().showCenter((Component)null);
        }

	protected static String smcVersion()
	{
		return SMCVersion.getVersion()+" "+SMCVersion.getExtra(true);
	}

    /**
     * Opens the initial toolbox if one was set with setInitialOptions,
     * otherwise opens the console without a toolbox.
     *
     */
    public void start() throws CriticalStopException
    {
     	// Dialogs are created and the view is laid out before any toolbox is opened. The second
     	// argument is true only when no initial toolbox was set.
     	createDialogs();
		this.validate();
		this.repaint();

		if (initialToolBox != null)
		{
			openConsole(initialToolBox, false);
		}
		else
		{
       		openConsole(null, true);
		}
    }

	protected static String viperVersion()
	{
		return "1.0";
	}
}
