/*
 * Loads the configuration file named by -f and walks its tree below the root, printing a four-line
 * block for each tool node whose name is the LansaRa launcher class. main parses the options and
 * calls listConfiguration only when -l is set. listConfiguration hands each root child to
 * processChildNode, which prints a match and then recurses into its children.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Prints Name, Command, Category and Type of every LansaRa node at any depth. Without -l it
 * prints nothing and exits 0.
 */
public class listtool {

    private static CommandOption listOption =
        new CommandOption("list", "List Legacy Tools", "l",
                          CommandOption.BOOLEAN, true, false,
                          null, false);

    private static CommandOption fileinOption =
        new CommandOption("in-file", "Input file", "f",
                          CommandOption.STRING, false, false,
                          null, false);

    /**
     * The root itself is never tested or printed, only its descendants. A file that fails to load
     * prints a stack trace and exits 1.
     */
    protected static
    void listConfiguration(String filein) {

        VBaseConfiguration configuration = null;
        VBaseNode root = null;

        try {
            configuration =
                new VBaseConfiguration((new File(filein)).toURL());
            root = (VBaseNode)configuration.getRootNode();

            // An empty document prints nothing, and main then exits 0.
            if (root == null) {
                return;
            }

            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                processChildNode((VBaseNode)e.nextElement());
            }

        }catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    public static void main(String[] args) {

        ResourceManager rm = new ResourceManager(false);

        CommandParser parser =
            new CommandParser("listtool",
                              "Tool to list legacy tools",
                              true, System.in, System.out);

        parser.addOption(fileinOption);
        parser.addOption(listOption);

        String filein = null;

        if (!parser.parseArgs(args)) {
            System.out.println("Failed to parse args");
            System.exit(1);
        }

        // The file is only read when -l is set, so a bad -f path causes an error only with -l.
        filein = (String)fileinOption.getValue();

        // do the work
        if (listOption.wasSet())
            listConfiguration(filein);

        // all done, bail
        System.exit(0);
    }

    /**
     * Depth first, visiting a node before its children. It recurses into every node, including
     * matched tool nodes. Any exception in the subtree exits 1.
     */
    protected static
    void processChildNode(VBaseNode vbn) {

        if (vbn == null) {
            return;
        }

        if ((vbn instanceof ToolNode) && 
            vbn.getName().equals("LansaRa.client.LaunchLansaRa")) {

            Properties props = ((ToolNode)vbn).getParameters();

            // A matching node without parameters prints nothing but its children are still
            // visited.
            if (props != null) {
                // Name has dashes and quotes turned into spaces, while Command keeps its dashes. A
                // missing Name or Command property throws NullPointerException, which reaches a
                // caller's catch and exits 1.
                System.out.println("\t\tName \t\t" +
                        props.getProperty("Name").replace('-', ' ').replace('"', ' ').trim());
                System.out.println("\t\tCommand \t" +
                        props.getProperty("Command").replace('"', ' ').trim() );
                // Category and Type are printed as stored, so a missing one prints as "null".
                System.out.println("\t\tCategory \t" +
                        props.getProperty("Category") );
                System.out.println("\t\tType \t\t" +
                        props.getProperty("Type") );
                System.out.println("\t\t===========================================");
            }
        }

        // Exceptions thrown while visiting a child, including its printing, are caught here in the
        // parent's frame.
        try {
            Enumeration e = vbn.children();
            while (e.hasMoreElements()) {
                processChildNode((VBaseNode)e.nextElement());
            }
        }catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
