/*
 * Starts and stops the management server daemon. main parses an optional port option and installs
 * the security manager, then derives the per-port temp directory and RMI name: port 898 gives
 * "/tmp/viper898" and "Viper898". It then probes the port, recreates the temp directory, starts
 * the ServletServer, creates the ViperImpl, binds it in the RMI registry and starts the
 * ViperCommandServer. exitServer undoes the temp directory and registry binding and ends the
 * process. The static fields are shared state, so checkPermission needs main to have created viper
 * first.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.VIdentity;
import com.sun.management.viper.VPermission;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;
import com.sun.management.viperimpl.VSecurityManager;
import com.sun.management.viperimpl.util.Debug;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.SecureRandom;

public class ViperServer {

    public static final String PN_VIPER_HOME = "viper.home";
    public static final String PN_VIPER_PORT = "viper.servlet.port";
    static final String VIPER_RMI_PREFIX = "Viper";
    static final String SERVER_TEMP_BASE = "/tmp/viper";
    static final int DEFAULT_SERVLET_PORT = 898;
    /**
     * Starts at 898 and is replaced in main whenever the viper.servlet.port property holds an
     * integer.
     */
    private static int ServletPort = DEFAULT_SERVLET_PORT;
    /**
     * main rewrites this to the base plus the port, such as "/tmp/viper898". cleanTempDir and
     * exitServer then work on that path.
     */
    static String ServerTempDir = SERVER_TEMP_BASE;
    /**
     * The port suffix lets servers on different ports bind different names in the same registry.
     * For example, port 8080 gives "Viper8080".
     */
    private static String ServerRMIName = VIPER_RMI_PREFIX;
    private static String Viper_Home = "/usr/sadm/smc";
    private static ServletServer webserver = null;
    private static String WEB_DIR = "/webconsole";
    private static ViperImpl viper = null;
    private static SecureRandom rand = null;
    private static String msg = null;

    /**
     * Check the permission for the given identity.
     */
    public static boolean checkPermission(VIdentity user, VPermission perm)
        throws RemoteException, AuthorizationException {
        // Delegates to the ViperImpl that main creates, so this only works after startup has
        // reached that step.
        return viper.checkPermission(user, perm);
    }

    /**
     * Clean the temporary directory
     */
    private static void cleanTempDir() {
        // Depth 2 removes the directory, its entries and their entries. A directory nested deeper
        // that is not empty makes the delete fail with SecurityException.
        recursiveDelete(new File(ServerTempDir), 2);
    }

    /**
     * A cleanup failure is caught and printed so that unbinding still runs. The process then exits
     * with status 0.
     */
    static void exitServer() {
        try {
            cleanTempDir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        msg = "Removing server from registry...";
        Debug.trace("Info", "ViperImpl", msg);
        try {
            // Unbinds from the registry on the default port. A failure is only logged, so shutdown
            // continues.
            LocateRegistry.getRegistry().unbind(ServerRMIName);
        } catch (Exception ex) {
            msg = "Unable to unbind ViperImpl from registry";
            Debug.trace("Warning", "ViperImpl", msg);
        }
        msg = "Server is removed";
        Debug.trace("Info", "ViperImpl", msg);
        System.exit(0);
    }

    /**
     * Get the Server single random number generator.
     */
    public static SecureRandom getRandom() {
        // Lazily created on the first call; main also creates it at the end of startup if no call
        // came first.
        if (rand==null) {
            rand = new SecureRandom();
        }
        return(rand);
    }

    /**
     * Main method to get the server going.
     */
    public static void main (String argv[]) {

        // Added support for command line and option line options here.
        new ResourceManager(false);

        CommandParser argParser = new CommandParser("vserver", 
		"SMC server daemon",
		true, System.in, System.err);

	CommandOption portArg = new CommandOption("port", 
		"The port on which the server will listen",
		"p", CommandOption.INTEGER, true, false, null, false );
	argParser.addOption(portArg);

	// Every status line on standard output ends with a status digit after a newline: 1 for failure
	// and 0 for "ready".
	if (argParser.parseArgs(argv)) {

	    if (portArg.wasSet()) {
		// The option is copied into the system property, so the later Integer.getInteger lookup
		// picks it up and it overrides any -D setting.
		System.setProperty(PN_VIPER_PORT, 
			((Integer)portArg.getValue()).toString());
	    }

	} else {
            System.out.println("Argument parsing failed.\n1");
	    System.exit(1);
	}

	// Any leading argument other than "start" is handed to the command client.
	String[] unmatchedArgs = argParser.getUnmatchedOptions();
	// If the first leftover argument is anything but "start", all leftovers go to
	// ViperCommandClient.main. If that call returns, startup still proceeds below.
	if ((unmatchedArgs.length > 0) && !unmatchedArgs[0].equals("start")) {
	    ViperCommandClient.main(unmatchedArgs);
	}
	System.out.println("Starting SMC server ...");

	try {
	    // The security manager is installed before any network or file work below. Any failure
	    // here ends the process with status 1.
	    VSecurityManager psm = new VSecurityManager();
	    System.setSecurityManager(psm);
		
	} catch (Exception e) {
	    e.printStackTrace();
	    System.out.println("SMC server exiting: cannot create or install security manager.\n1");
	    System.exit(1);
	}


        // An explicit viper.home property wins. Otherwise the default is published as the property
        // so later readers see the same value.
        String propertyValue = System.getProperty(PN_VIPER_HOME);
        if (propertyValue != null) {
            Viper_Home = propertyValue;
        } else {
            System.setProperty(PN_VIPER_HOME, Viper_Home);
        }
        Integer port = Integer.getInteger(PN_VIPER_PORT);
        if (port != null) {
            ServletPort = port.intValue();
        }

        // Both names must be derived after the port is final, since exitServer relies on the same
        // values.
        ServerTempDir = (new StringBuffer()).append(SERVER_TEMP_BASE).append(ServletPort).toString();
        ServerRMIName = (new StringBuffer()).append(VIPER_RMI_PREFIX).append(ServletPort).toString();

        try {

            // Build a codebase that will enable clients to download stubs.
            InetAddress localAddr = InetAddress.getLocalHost();
            String address = localAddr.getHostAddress();
            System.setProperty("java.rmi.server.codebase", new StringBuffer().append("http://").append(address).append(":").append(ServletPort).append("/").append("vipercodebase").append("/").toString());
            // Remote classes are then loaded only from this JVM's own codebase property, not from
            // codebases that peers annotate.
            System.setProperty("java.rmi.server.useCodebaseOnly", "true");

	    // try to connect to the port. If it blocks, we need to quit.
	    ServerSocket testSock = new ServerSocket(ServletPort);
	    // Binding and closing a socket probes whether the port is free. A busy port raises
	    // IOException, and a port outside 0 to 65535 raises IllegalArgumentException; both are
	    // mapped to messages below.
	    testSock.close();

            // Clean temporary directory so that files can be downloaded.
	    cleanTempDir();
	    File ctd = new File(ServerTempDir);
	    // mkdir fails if the directory survived cleaning or its parent is missing. That is
	    // reported as SecurityException, the same type recursiveDelete throws, so both land in the
	    // "not clean" branch.
	    if (!ctd.mkdir()) {
		throw new SecurityException((new StringBuffer()).append("Failed to create temporary directory ").append(ServerTempDir).toString());
	    }

	    // Create a basic web server with the base directory.
	    File baseDirFile = new File((new StringBuffer()).append(Viper_Home).append(WEB_DIR).toString());
	    // The web root is Viper_Home plus "/webconsole", e.g. "/usr/sadm/smc/webconsole".
	    webserver = new ServletServer(ServletPort, baseDirFile.toURL(), ServerTempDir);

	} catch (UnknownHostException e) {
	    System.out.println("SMC server exiting: failed to get local host name; the RMI codebase cannot be set.\n1");
	    System.exit(1);
	} catch (MalformedURLException e) {
	    System.out.println("SMC server exiting: failed to locate web directory; the SMC web server cannot be started.\n1");
	    System.exit(1);
	} catch (IOException e) {
	    System.out.println(new StringBuffer().append("SMC server exiting: server port ").append(ServletPort).append(" not available (already in use?).\n1").toString());
	    System.exit(1);
	} catch (SecurityException e) {
	    System.out.println("SMC server exiting: temporary directory not clean.\n1");
	    System.exit(1);
	} catch (CriticalStopException e) {
	    // CriticalStopException comes from the ServletServer constructor, the only step in the try
	    // that declares it.
	    System.out.println("SMC server exiting: HTTP server cannot be started.\n1");
	    System.exit(1);
	} catch (IllegalArgumentException e) {
	    System.out.println("SMC server exiting: port value out of valid range (1~65535).\n1");
	    System.exit(1);
	} catch (Throwable t) {
            t.printStackTrace();
	    System.out.println("SMC server exiting: unexpected runtime error.\n1");
	    System.exit(1);
        }

	// Create the service for Viper console
	try {
	    // Created only after the web server is up; a RemoteException ends startup with the
	    // exception message.
	    viper = new ViperImpl();
	} catch (RemoteException e) {
	    System.out.println(new StringBuffer().append("SMC server exiting: ").append(e.getMessage()).append("\n1").toString());
	    System.exit(1);
	}

        // Register this instance, and bind it to the registry under our name.
	Registry registry = null;
	try {
	    // Tries to create a registry on port 1099 inside this JVM. If that fails, for example
	    // because one already runs, it falls back to the existing local registry.
	    registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
	} catch (RemoteException re) {
	    // The registry has already been created. Fine...
	    try {
                registry = LocateRegistry.getRegistry();
            } catch (RemoteException e) {
                e.printStackTrace();
                System.out.println("SMC server exiting: no RMI registry.\n1");
                System.exit(1);
            }
	} 
	try {
	    // rebind replaces any object already bound under the same name instead of failing.
	    registry.rebind(ServerRMIName, viper);
	} catch (Exception e) {
            e.printStackTrace();
	    System.out.println("SMC server exiting: cannot bind to RMI registry.\n1");
	    System.exit(1);
	}

        // Make this instance available for acquiring of exit server requests
        ViperCommandServer vcs = new ViperCommandServer(viper);
        // Started only after the binding succeeded, so an exit request can always find the bound
        // name to unbind.
        vcs.start();

	System.out.println("SMC server ready.\n0");
	
        // Kick start the Server single random number generator.
        if (rand==null) {
            // Drawing one value makes the generator seed itself now rather than on a later
            // request.
            rand = new SecureRandom();
            // Draw a value to make sure the generator is truly running.
            rand.nextLong();
        }
    }

    /**
     * Delete the given file; directories are descended into up to depth levels.
     */
    private static void recursiveDelete (File dir, int depth) {
	// A null or missing file is a no-op, so cleaning an absent temp directory succeeds.
	if (dir != null && dir.exists()) {
	    // Symbolic links are never descended into: the link itself is deleted and its target is
	    // untouched.
	    if (depth > 0 && dir.isDirectory() && !Files.isSymbolicLink(dir.toPath())) {
		File [] files = dir.listFiles();
		// listFiles returns null on an I/O error; the delete below is still attempted.
		if (files != null) {
		    for (int i=0; i<files.length; i++) {
			recursiveDelete(files[i], depth-1);
		    }
		}
	    }
	    // The first failed delete throws and stops the rest of the walk, leaving the remaining
	    // siblings in place.
	    if (!dir.delete()) {
		throw new SecurityException((new StringBuffer()).append("Failed to clean temporary directory file ").append(dir).toString());
	    }
	}
    }
}
