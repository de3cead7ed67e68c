/*
 * Command-line tool that reads the registry through VRegistry.readRegistry and prints its contents
 * to standard output. The returned array is read as services, tools and shared libraries in slots
 * 0, 1 and 2. parseSharedLib sorts the shared libraries into three vectors by jar-name prefix.
 * main then prints the jars attached to ALL, the jars shared by all services, each service, the
 * jars shared by all tools and each tool, in that order. printNativeLibs and printAttachments add
 * indented detail lines, and baseName strips the prefix before '@' from displayed jar names.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;

import java.util.Vector;

public class InfoPrinter {

    private static String
	baseName(String full) {
	int i = full.indexOf('@');
	if (i >= 0)
	    return full.substring(i + 1);
	return full;
    }

    public static void
    main( String[] args ) {
	// The tool takes no options, so any argument prints the usage text and exits with status 1.
	if (args.length != 0) {
	    usage();
	    System.exit(1);
	}

	try {
	    // Slot 0 must hold ServiceInfoImpl[], slot 1 ToolInfoImpl[] and slot 2 LibInfoImpl[]; the
	    // casts below depend on that layout.
	    Object[] vs = VRegistry.readRegistry();

	    Vector globalJars = new Vector();
	    Vector toolJars = new Vector();
	    Vector serviceJars = new Vector();

	    // split the shared jars into global, tool and service attachments
	    ServiceInfoImpl[] si = (ServiceInfoImpl[])vs[0];
	    ToolInfoImpl[] ti = (ToolInfoImpl[])vs[1];
	    // Each shared library lands in exactly one of the three vectors, so the ALL, ALLSERVICE
	    // and ALLTOOL counts printed below add up to the number of shared libraries.
	    parseSharedLib((LibInfoImpl[])vs[2], globalJars, toolJars, serviceJars);

	    if ((globalJars != null) &&(globalJars.size() > 0)) {
		System.out.println("\nViper registry has "+
				   globalJars.size() +
				   " jars attached to ALL . ");
		printGlobalJars(globalJars);
	    } else
		System.out.println("\nViper registry has NO jar attached to ALL.");

	    int num = 0;
	    if (serviceJars != null)
		num = num + serviceJars.size();

	    if (num > 0) {
		System.out.println("\nViper registry has "+
				   num +
				   " jars attached to ALLSERVICE .");
		if (serviceJars != null)
		    printGlobalJars(serviceJars);
	    } else
		System.out.println("\nViper registry has NO jar attached to ALLSERVICE.");

	    if ((si != null) && (si.length > 0)) {
		System.out.println("\nViper registry has " + si.length + " service(s):");

		for (int i = 0; i < si.length; i ++) {
		    System.out.println("\n\t" + si[i].getClassName() );
		    System.out.println("\t\tPackage = " + si[i].getPackageName());
		    System.out.println("\t\tProduct Id = " + si[i].getProductId());

		    // Passing true selects the top-level "Native Libraries" label; natives of attachments
		    // and shared jars use the deeper "+ Native Libraries" form.
		    printNativeLibs(si[i].getNativeLibs(), true);
		    printAttachments(si[i].getLibInfoImpl());

		    }
	    } else
		System.out.println("\nViper registry has NO service.");

	    num = 0;
	    if (toolJars != null)
		num = num + toolJars.size();

	    if (num > 0) {
		System.out.println("\nViper registry has "+
				   num +
				   " jars attached to ALLTOOL .");
		if (toolJars != null)
		    printGlobalJars(toolJars);
	    } else
		System.out.println("\nViper registry has NO jar attached to ALLTOOL.");

	    if ((ti != null) && (ti.length > 0)) {
		System.out.println("\nViper registry has " + ti.length + " tool(s):");

		for (int i = 0; i < ti.length; i ++) {
		    System.out.println("\n\t" + ti[i].getClassName() );
		    System.out.println("\t\tPackage = " + ti[i].getPackageName());
		    System.out.println("\t\tProduct Id = " + ti[i].getProductId());
		    printNativeLibs(ti[i].getNativeLibs(), true);
		    printAttachments(ti[i].getLibInfoImpl());
		    }
	    } else
		System.out.println("\nViper registry has NO tool.");

	} catch (Exception e) {
	    // Any failure, such as a ClassCastException when a registry slot holds another type, is
	    // reported here and ends with status 1; success falls through to exit status 0.
	    e.printStackTrace();
	    System.err.println("Error: Can't List the info class");
	    System.exit(1);
	}
	System.exit(0);
    }

    private static void parseSharedLib(LibInfoImpl[] libs,
				       Vector globalJars,
				       Vector toolJars,
				       Vector serviceJars) {
	// Classification is by prefix only: names starting "tools/ALLTOOL@" are tool-wide, names
	// starting "services/ALLSERVICE@" are service-wide, and everything else, including names with
	// no prefix, counts as attached to ALL. A null array or jar name throws, and main's catch
	// turns that into exit status 1.
	for (int i = 0; i < libs.length; i ++) {
	    String jar = libs[i].getJarName();
	    if (jar.startsWith("tools/ALLTOOL@")) {
		toolJars.addElement(libs[i]);
	    } else
	    if (jar.startsWith("services/ALLSERVICE@")) {
		serviceJars.addElement(libs[i]);
	    } else {
		globalJars.addElement(libs[i]);
	    }
	}
    }
    private static void printAttachments(LibInfoImpl[] attachments) {
	// A service or tool with no attachment array prints no attachment lines.
	if (attachments != null) {
	    for (int i = 0; i < attachments.length; i++) {
		System.out.println("\t\tAttachment = " + baseName( attachments[i].getJarName()));
		printNativeLibs(attachments[i].getNativeLibs(), false);
		}
	}
    }

    private static void printGlobalJars(Vector v) {
	    for (int i = 0; i < v.size(); i++) {
		LibInfoImpl l = (LibInfoImpl)v.get(i);
		System.out.println("\t" + baseName(l.getJarName()));
		printNativeLibs(l.getNativeLibs(), false);
	}
    }

    private static void printNativeLibs(String[] libs, boolean isTop) {
	if (libs != null) {
	    // Appending a space after each name and trimming gives a space-separated list, e.g.
	    // {"a.so","b.so"} becomes "a.so b.so"; an empty array trims to length 0, so no line is
	    // printed.
	    String nativeLibList = "";
	    for (int i = 0; i < libs.length; i++) {
		nativeLibList = nativeLibList + libs[i];
		nativeLibList = nativeLibList + " ";
	    }
	    nativeLibList = nativeLibList.trim();
	    if (nativeLibList.length() > 0 )
	        if (isTop)
		    System.out.println("\t\tNative Libraries = " + nativeLibList);
	        else
		    System.out.println("\t\t\t\t+ Native Libraries = " + nativeLibList);
	}
    }

    public static void
    usage() {
	System.out.println("InfoPrinter");
	System.out.println("\tList all entries in the registry.");
    }
}
