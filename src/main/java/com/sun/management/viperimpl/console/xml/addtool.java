/*
 * Builds a tool entry from command-line options and appends it to an XML configuration read from
 * the -f file, then writes the whole document to the -o file or to standard output. main registers
 * the options and parses them, exiting on a parse failure or on -h. It then checks that -o can be
 * opened and collects scope, server, class, the two flags and the -p key:value properties. These
 * are passed to VBaseConfiguration.createToolNode, and the new node is appended to the root. Any
 * failure prints a message or stack trace and exits with status 1; success exits 0.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;
import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class addtool {

    /**
     * Holds the -S value; main reads it only when the option was given, otherwise scope stays
     * null.
     */
    private static CommandOption scopeOption =
        new CommandOption("scope", "Scope of tool", "S",
                          CommandOption.STRING, true, false,
                          null, false);

    /**
     * The option carries "localhost", but main assigns server only when -s was given, so
     * createToolNode receives null when -s is absent.
     */
    private static CommandOption serverOption =
        new CommandOption("server", "Server where tool is located", "s",
                          CommandOption.STRING, true, false,
                          "localhost", false);

    private static CommandOption classOption =
        new CommandOption("class", "Class name of tool", "c",
                          CommandOption.STRING, false, false,
                          null, false);

    /**
     * main reads every value given for this option through getValues(), each one a single
     * key:value pair.
     */
    private static CommandOption propsOption =
        new CommandOption("key:value", "Properties", "p",
                          CommandOption.STRING, true, true,
                          null, false);

    private static CommandOption loadOption =
        new CommandOption("load", "Load on console init", "l",
                          CommandOption.BOOLEAN, true, false,
                          null, false);

    private static CommandOption bgOption =
        new CommandOption("background", "Don't block on load", "b",
                          CommandOption.BOOLEAN, true, false,
                          null, false);

    private static CommandOption helpOption =
        new CommandOption("help", "Help", "h",
                          CommandOption.BOOLEAN, true, false,
                          null, false);

    private static CommandOption fileinOption =
        new CommandOption("in-file", "Input file", "f",
                          CommandOption.STRING, false, false,
                          null, false);

    private static CommandOption fileoutOption =
        new CommandOption("out-file", "Output file", "o",
                          CommandOption.STRING, true, false,
                          "-", false);

    public static void main(String[] args) {

        ResourceManager rm = new ResourceManager(false);
        CommandParser parser =
            new CommandParser("addtool",
                              "Tool to add tools",
                              true, System.in, System.out);

        parser.addOption(fileinOption);
        parser.addOption(fileoutOption);
        parser.addOption(scopeOption);
        parser.addOption(serverOption);
        parser.addOption(classOption);
        parser.addOption(propsOption);
        parser.addOption(loadOption);
        parser.addOption(bgOption);
        parser.addOption(helpOption);

        String scope = null;
        String server = null;
        Properties properties = new Properties();

        // A parse failure exits 1 before -h is looked at, so help is printed only for a command
        // line that parses.
        if (!parser.parseArgs(args)) {
            System.out.println("Failed to parse args");
            System.exit(1);
        }

        if (helpOption.wasSet()) {
            parser.printUsage(null);
            System.exit(0);
        }

        String filein = (String)fileinOption.getValue();
        // Stays standard output when -o is not given. If the file cannot be opened, the exception
        // is printed and the tool exits 1.
        OutputStream os = System.out;

        try {
            // Opened in append mode and closed at once. This creates the file if it is absent and
            // proves it writable without truncating it, so a bad -o path fails before the input is
            // parsed.
            if (fileoutOption.wasSet())
                new FileOutputStream((String)fileoutOption.getValue(), true).close();
        }catch(Exception e) {
            System.out.println(e);
            System.exit(1);
        }

        if (scopeOption.wasSet()) 
            scope = (String)scopeOption.getValue();

        if (serverOption.wasSet()) 
            server = (String)serverOption.getValue();

        // Both flags are true only when the option appears on the command line; no value is read
        // for them.
        boolean load = (loadOption.wasSet()? true : false);
        boolean background = (bgOption.wasSet()? true : false);

        if (propsOption.wasSet()) {
            Enumeration e = propsOption.getValues().elements();        
            while (e.hasMoreElements()) {
                String kv = (String)e.nextElement();
                // Each -p value is split at its first colon, so "mode:fast:x" gives key "mode" and
                // value "fast:x". A value with no colon is reported and the tool exits 1.
                int index = kv.indexOf(":");
                if (index < 0) {
                    System.out.println("Bad property: " + kv);
                    System.exit(1);
                }
                properties.setProperty(kv.substring(0,index),
                                       kv.substring(index+1));
            }
        }

        // -c, like -f, is read without a wasSet check, unlike -S and -s.
        String classname = (String)classOption.getValue();
        VBaseNode root;

        // The input file is parsed before -o is opened for writing, so -o may name the same path.
        try {
            VBaseConfiguration configuration =
                new VBaseConfiguration((new File(filein)).toURL());
            root = (VBaseNode)configuration.getRootNode();
            // The new tool node goes after any existing children of the root, so running the tool
            // again adds another entry after the earlier ones.
            root.appendChild(configuration.createToolNode(server,
                                                          classname,
                                                          load,
                                                          background,
                                                          scope,
                                                          properties));
            if (fileoutOption.wasSet())
                os = new FileOutputStream((String)fileoutOption.getValue());
            ((XmlDocument)configuration).write(os);
        }catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }

        // Reached only when the write succeeded; every error path above has already exited with 1.
        System.exit(0);
    }
}
