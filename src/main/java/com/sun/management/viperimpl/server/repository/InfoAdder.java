/*
 * Command-line tool that records tool and service info beans in VRegistry. "-R" loads the named
 * class and builds a class path from the registry's shared library jars. A service then has its
 * stubs compiled with rmic before its entry is added, while a tool is added directly. "-A"
 * attaches a jar version to an existing bean entry through VRegistry.addJarToEntry. Results and
 * errors are printed, and the process exits.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.LibInfoImpl;
import com.sun.management.viperimpl.ServiceInfoImpl;
import com.sun.management.viperimpl.ToolInfoImpl;
import com.sun.management.viperimpl.rmic2.Main;

public class InfoAdder {

    /**
     * The number of fixed arguments each option takes, counting the option itself: "-R cls
     * category productId" is 4 and "-A cls version category productId" is 5.
     */
    private static final int R_OPTION = 4;
    private static final int A_OPTION = 5;

    private static void addBean (String cref, 
				 String category, 
				 String productId, 
				 String[] extraArgs) {

	Object bean = null;
	try {
	    Class cls = Class.forName(cref);
	    // The class needs an accessible no-argument constructor. Any failure to load or
	    // instantiate it exits with status 1.
	    bean = cls.newInstance();
	} catch (Exception e) {
	    e.printStackTrace();
	    System.err.println((new StringBuffer()).append("Error: Can't find the info class ").append(cref).toString());
	    System.exit(1);
	}

	ToolInfoImpl tii;
	ServiceInfoImpl sii;
        String codebase = VRegistry.getCodebase();
	String CLASSPATH_ALL_LIBS = "";
	String CLASSPATH_ALL_SERVICES = "";
	String CLASSPATH_ALL_TOOLS = "";
	Object pair[] = VRegistry.readRegistry();
	// Element 2 of the registry pair holds the library infos used to build class paths.
	LibInfoImpl[] libImpl = (LibInfoImpl[])pair[2]; 
	if (libImpl != null) {
	    String libName;
	    for (int i = 0; i < libImpl.length; i++) {
		libName = libImpl[i].getJarName();
		if (libName.startsWith("ALL@")) {
		    CLASSPATH_ALL_LIBS += (new StringBuffer()).append(":").append(codebase).append(libName).toString();
		} else if (libName.startsWith("services/ALLSERVICE@")) {
		    CLASSPATH_ALL_SERVICES += (new StringBuffer()).append(":").append(codebase).append(libName).toString();
		} else if (libName.startsWith("tools/ALLTOOL@")) {
		    CLASSPATH_ALL_TOOLS += (new StringBuffer()).append(":").append(codebase).append(libName).toString();
		}
	    }
	}
	String baseClassPath = (new StringBuffer()).append(System.getProperty("java.class.path")).append(CLASSPATH_ALL_LIBS).toString();
	String classPath;

	if (bean instanceof ServiceInfo) {
	    ServiceInfo info = (ServiceInfo)bean;
	    classPath = (new StringBuffer()).append(baseClassPath).append(CLASSPATH_ALL_SERVICES).toString();
	    // rmic runs against the service class path and writes its output into the current
	    // directory.
	    String rmicArgs[] = new String [5];
	    rmicArgs[0] = "-classpath";
	    rmicArgs[1] = classPath;
	    rmicArgs[2] = "-d";
	    rmicArgs[3] = ".";
	    rmicArgs[4] = info.getClassName();
	    Main m = new Main(System.out, "rmic");
	    boolean result = m.compile(rmicArgs);

	    // The registry entry is added only when compilation succeeded.
	    if (result) {
		sii = VRegistry.addEntry(info, category, productId, extraArgs);
		System.out.println((new StringBuffer()).append("Jar Path:").append(sii.getJarPaths()[0]).toString());
		System.out.println((new StringBuffer()).append("Class Path:").append(classPath).toString());
	    } else {
		System.err.println("Error: compilation uncomplished. No registry entry is added.");
	    }
	    
	} else if (bean instanceof ToolInfo) {
	    // Tools need no stub compilation, so the entry is added at once.
	    tii = VRegistry.addEntry((ToolInfo)bean, category, productId, extraArgs);
	    System.out.println((new StringBuffer()).append("Jar Path:").append(tii.getJarPaths()[0]).toString());
	    classPath = (new StringBuffer()).append(baseClassPath).append(CLASSPATH_ALL_TOOLS).toString();
	    System.out.println((new StringBuffer()).append("Class Path:").append(classPath).toString());

	} else {
	    System.err.println("Error: the class is not an implementation of ToolInfo or ServiceInfo interface.");
	}
    }

    private static void attach (String className, 
				String version, 
				String category, 
				String productId, 
				String[] extraArgs) {
	String jarname = VRegistry.addJarToEntry(className, version, category, productId, extraArgs);
	// null means no bean entry matched the class name.
	if (jarname == null) {
	    System.err.println((new StringBuffer()).append("Error: Cannot find bean ").append(className).append(" to attach ").append(version).toString());
	} else {
	    System.out.println((new StringBuffer()).append("Jar Path:").append(jarname).toString());
	}
    }

    private static String baseName(String jarname) {
	int i = jarname.indexOf('@');
	if (i >= 0) {
	    return jarname.substring(i+1);
	} 
	return jarname;
    }

    public static void main (String args[]) {
	String newArgs[] = null;
	int i = 0;
	int j = 0;
	int offset = 0;

	if (args.length == 0) {
	    usage();
	    System.exit(0);
	}
	// For any other first argument the offset stays 0; every argument becomes an extra, and only
	// usage runs.
	if (args[0].equals("-R")) {
	    offset = R_OPTION;
	} else if (args[0].equals("-A")) {
	    offset = A_OPTION;
	} 

	// Collect the arguments following the option's fixed ones.
	i = args.length - offset;
	// E.g. "-R cls category productId a b" gives newArgs {"a","b"}. With no extras, newArgs stays null.
	if (i > 0) {
	    newArgs = new String[i];
	    for (i = offset; i < args.length; i++) {
		newArgs[j++] = args[i];
	    }
	}

	if (args[0].equals("-R")) {
	    addBean(args[1], args[2], args[3], newArgs);
	} else if (args[0].equals("-A")) {
	    attach(args[1], args[2], args[3], args[4], newArgs);
	} else {
	    usage();
	}
	// Exits with status 0 even when an error was printed to standard error.
	System.exit(0);
    }

    public static void usage () {
	System.out.println("InfoAdder <info_class>");
	System.out.println("-or-");
	System.out.println("InfoAdder -A <bean_class> <base_jar_name>");
	System.out.println("For example:");
	System.out.println("\tInfoAdder com.sun.print.printerInfo");
	System.out.println("-or-");
	System.out.println("InfoAdder -A com.sun.print.prtMgr tools/com.sun.print.prtMgr.resources.jar");
    }
}
