/*
 * Command-line tool that edits the registry through VRegistry. With one argument it removes the
 * whole entry for that class name and prints true or false. With "-D class jar" it detaches one
 * jar and prints that jar's path, or prints an error when removeJarFromEntry returns null.
 */
package com.sun.management.viperimpl.server.repository;

public class InfoRemover {

    public static void
    main( String[] args ) {
	if (args.length == 1) {
	    if (VRegistry.removeEntry(args[0]))
		System.out.println("true");
	    else
		System.out.println("false");
	    
	} else if (args.length == 3) {
	    if (args[0].equals("-D")) {
		String jarPath = null;
		if ((jarPath = VRegistry.removeJarFromEntry(args[1], args[2])) == null)
		    System.err.println("Error: " + args[2] + " was not attached to "
				       + args[1]);
		else
		    System.out.println("Jar Path:" + jarPath);
	    } else
		usage();
	}
	// Every path exits with status 0, including a bad flag; argument counts other than 1 and 3
	// print nothing.
	System.exit(0);
    }
    public static void
    usage() {
	System.out.println("InfoRemover bean_class_name");
	System.out.println("-or-");
	System.out.println("InfoRemover -D bean_class_name jar_base_name");

	System.out.println("For example:");
	System.out.println("\tInfoReader DateTime.client.DateTimeZone");
	System.out.println("\tInfoReader -D DateTime.client.DateTimeZone myresources.jar");
    }
}
