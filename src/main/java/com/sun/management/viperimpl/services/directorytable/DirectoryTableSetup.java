package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.util.StringTokenizer;
import java.util.Vector;

public class DirectoryTableSetup implements TableSetup {

    /**
     * Must equal the length of dirServiceName, since setup and refreshSetup index that array by
     * this count.
     */
    protected static final int NUM_OF_DIRSERVICES = 4;
    private  static final String grepCmd = "/bin/grep";
    private  static final String sedCmd = "/bin/sed";
    private  static final String nssFileName = "/etc/nsswitch.conf";

    protected static final String dirServiceName[] = {
	    "File",
	    "Nis",
	    "Nisplus",
	    "Dns"
    };


    /* public method - query nsswitch.conf file to get the list of
       directory services configured for the given key.
     */

    public Vector getNameServiceSwitchOrder(String key) {

	Vector dirServices = null;

	// keep single quotes in the key from ending the quoted shell argument
	String quotedKey = (key == null) ? null : key.replace("'", "'\\''");

	// query nsswitch.conf file for the entry of the given key.

	String [] grepCmd = {
		"sh", "-c",
		"/bin/grep '^" + quotedKey + ":' " +
		nssFileName + " | " +
		"/bin/sed 's/^" + quotedKey + "://'"
	};

	String[] directoryServiceArr;

	// The pipeline prints the entry with "key:" removed; only the first element of the result is
	// used below.
	directoryServiceArr = AdminCommonTools.CMN_exec(grepCmd);

	// No matching entry yields null rather than an empty Vector.
	if (directoryServiceArr.length < 1) {
	    return dirServices;
	}

	directoryServiceArr[0] = directoryServiceArr[0].trim();

	// Splits on spaces, newline and carriage return, so a bracketed action such as
	// "[NOTFOUND=return]" stays one token.
	StringTokenizer scopeToks = new StringTokenizer(directoryServiceArr[0], "         \n\r");

	while (scopeToks.hasMoreTokens()) {

	    String serviceName = scopeToks.nextToken().trim();
	    // The nsswitch.conf name "files" is mapped to "file"; unrecognized sources are skipped.
	    if (serviceName.equals("files")) {
		if (dirServices == null) {
		    dirServices = new Vector();
		}
		dirServices.addElement("file");
	    }
	    if (serviceName.equals("nisplus")) {
		if (dirServices == null) {
		    dirServices = new Vector();
		}
		dirServices.addElement("nisplus");
	    }
	    if (serviceName.equals("nis")) {
		if (dirServices == null) {
		    dirServices = new Vector();
		}
		dirServices.addElement("nis");
	    }
	    if (serviceName.equals("dns")) {
		if (dirServices == null) {
		    dirServices = new Vector();
		}
		dirServices.addElement("dns");
	    }
	    // Sources after the first NOTFOUND=return action are ignored: "files nis [NOTFOUND=return]
	    // dns" yields file, nis.
	    if (serviceName.indexOf("NOTFOUND=return") != -1)
		break;
	}

	return (dirServices);
    }

    /** Return the managable nameservice scopes. If bit 1 of
	directoryType is set, only the directory services listed for
	group in nsswitch.conf are queried; otherwise all known
	directory services are queried. */

    public Vector getScopes(int directoryType) {

	Vector networkScopes = null;
	Vector directoryServices = null;

	if ((directoryType & 1) == 1) {
	    directoryServices = getNameServiceSwitchOrder("group");
	    // Returns null when group has no recognized entry in nsswitch.conf.
	    if (directoryServices == null) {
		return networkScopes;
	    }
	} else {
	    directoryServices = new Vector(NUM_OF_DIRSERVICES);
	    directoryServices.addElement("File");
	    directoryServices.addElement("Nis");
	    directoryServices.addElement("Nisplus");
	    directoryServices.addElement("Dns");
	}

	for (int i = 0; i < directoryServices.size(); i++) {

	    String currentService = (String)directoryServices.elementAt(i);
	    // Capitalizes the name, e.g. "nisplus" becomes "Nisplus".
	    String directoryTableType = currentService.substring(0,1).toUpperCase() +
	    currentService.substring(1, currentService.length()).toLowerCase();
	    Vector scopev = getScopes(directoryTableType, directoryType);

	    if (scopev != null) {
		if (networkScopes == null) {
		    networkScopes = new Vector();
		}

		// Scopes are appended in the order the services are listed.
		for (int j = 0; j < scopev.size(); j++) {
		    networkScopes.addElement(scopev.elementAt(j));
		}
	    }
	}

	return networkScopes;
    }

    public Vector getScopes(String directoryTableType, int directoryType) {

	Vector scopes = null;

	// Same normalization as DirectoryTableFactory, so both resolve the same class.
	String tableType = directoryTableType.substring(0,1).toUpperCase() +
		directoryTableType.substring(1, directoryTableType.length()).toLowerCase();

	String directoryTableClassName = "com.sun.management.viperimpl.services.directorytable."
		+ tableType
		+ "DirectoryTable";
	try {

	    // The class must implement TableSetup; a ClassCastException is not caught here.
	    TableSetup myDirectoryTableSetup = (TableSetup)Class.forName(directoryTableClassName).newInstance();
	    if (myDirectoryTableSetup != null) {
		scopes = myDirectoryTableSetup.getScopes(directoryType);
	    }
	    myDirectoryTableSetup = null;

	} catch (ClassNotFoundException cnfe1) {
	    // no such directory table type; no scopes
	} catch (InstantiationException ie) {
	    // directory table cannot be created; no scopes
	} catch (IllegalAccessException ia) {
	    // directory table cannot be created; no scopes
	}

	// Null when the class is missing, cannot be created or reports no scopes.
	return scopes;
    }

    public static void main(String args[]) {

	DirectoryTableSetup setup = new DirectoryTableSetup();

	// Expects one argument: initial, refresh or scopes; other values do nothing.
	if (args[0].equals("initial")) {
	    setup.setup();
	} else if (args[0].equals("refresh")) {
	    setup.refreshSetup();
	} else if (args[0].equals("scopes")) {
	    System.out.println("Getting list of managable scopes...");
	    // Bit 1 is clear, so all four services are queried instead of the nsswitch.conf order.
	    Vector scopes = setup.getScopes(0);
	    if(scopes != null) {
		for (int i = 0; i < scopes.size(); i++) {
		       System.out.println("Scope " + (i + 1) + " " + scopes.elementAt(i));
	        }
	    }
	}
    }

    public void refreshSetup() {

	// Each service is refreshed separately; a missing or uncreatable class only skips that
	// service.
	for (int i = 0; i < NUM_OF_DIRSERVICES; i++) {

	    String directoryTableClassName = "com.sun.management.viperimpl.services.directorytable."
		    + dirServiceName[i]
		    + "DirectoryTable";
	    try {

		TableSetup myDirectoryTableSetup = (TableSetup)Class.forName(directoryTableClassName).newInstance();
		if (myDirectoryTableSetup != null) {
		    myDirectoryTableSetup.refreshSetup();
		}
		myDirectoryTableSetup = null;

	    } catch (ClassNotFoundException cnfe1) {
		// directory table type not available; skip it
	    } catch (InstantiationException ie) {
		// directory table cannot be created; skip it
	    } catch (IllegalAccessException ia) {
		// directory table cannot be created; skip it
	    }
	}

	return;
    }

    public void setup() {

	// As in refreshSetup, a failure skips only that service.
	for (int i = 0; i < NUM_OF_DIRSERVICES; i++) {

	    String directoryTableClassName = "com.sun.management.viperimpl.services.directorytable."
		    + dirServiceName[i]
		    + "DirectoryTable";
	    try {

		TableSetup myDirectoryTableSetup = (TableSetup)Class.forName(directoryTableClassName).newInstance();
		if (myDirectoryTableSetup != null) {
		    myDirectoryTableSetup.setup();
		}
		myDirectoryTableSetup = null;

	    } catch (ClassNotFoundException cnfe1) {
		// directory table type not available; skip it
	    } catch (InstantiationException ie) {
		// directory table cannot be created; skip it
	    } catch (IllegalAccessException ia) {
		// directory table cannot be created; skip it
	    }
	}

	return;
    }
}
