/*
 * main parses the options into plain strings and hands them to deleteConfiguration.
 * deleteConfiguration loads the -f file, passes each direct child of the root node to
 * processChildNode, and writes the resulting document. processChildNode detaches a child when it
 * matches on name, type and category. It also checks path, arguments and permission, but only for
 * those that were given. Output goes to the -o file, or to standard output when -o is absent.
 * Errors while loading, matching or writing print a stack trace and exit 1.
 */
package com.sun.management.viperimpl.console.xml;

import com.sun.management.viper.util.CommandOption;
import com.sun.management.viper.util.CommandParser;
import com.sun.management.viper.util.ResourceManager;
import com.sun.xml.tree.XmlDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Removes matching LansaRa entries from a configuration file and writes the remaining
 * document.
 */
public class deletetool {

    private static CommandOption fileinOption =
        new CommandOption("in-file", "Input file", "f",
                          CommandOption.STRING, false, false,
                          null, false);

    private static CommandOption fileoutOption =
        new CommandOption("out-file", "Output file", "o",
                          CommandOption.STRING, false, false,
                          "-", false);

    private static CommandOption nameOption =
        new CommandOption("name", "Application Name", "n",
                          CommandOption.STRING, false, false,
                          null, false);

    private static CommandOption typeOption =
        new CommandOption("TYPE", "Application Type", "t",
                          CommandOption.STRING, false, false,
                          null, false);

    private static CommandOption categoryOption =
        new CommandOption("CATEGORY", "Application Category", "c",
                          CommandOption.STRING, false, false,
                          null, false);

    private static CommandOption pathOption =
        new CommandOption("path", "Application Path", "b",
                          CommandOption.STRING, true, false,
                          null, false);

    private static CommandOption argsOption =
        new CommandOption("args", "Application Arguments", "a",
                          CommandOption.STRING, true, false,
                          null, false);

    private static CommandOption permsOption =
        new CommandOption("PERMS", "Permission", "p",
                          CommandOption.STRING, true, false,
                          null, false);

    private static CommandOption iconOption =
        new CommandOption("icon", "Icon", "i",
                          CommandOption.STRING, true, false,
                          null, false);

    private static CommandOption helpOption =
        new CommandOption("help", "Help", "h",
                          CommandOption.BOOLEAN, true, false,
                          null, false);

    /**
     * Loads filein, filters the root's children, then writes the document. A null root returns
     * without writing anything, and any exception ends the process with status 1 instead of
     * returning to the caller.
     */
    protected static
    void deleteConfiguration(String filein, String fileout,
                             String name, String type, String category,
                             String path, String args, String perms,
                             String icon) {

        VBaseConfiguration configuration = null;
        VBaseNode root = null;

        try {
            configuration =
                new VBaseConfiguration((new File(filein)).toURL());
            root = (VBaseNode)configuration.getRootNode();

            if (root == null) {
                return;
            }

            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                processChildNode((VBaseNode)e.nextElement(),
                                 name, type, category,
                                 path, args, perms, icon);
            }

            OutputStream os = System.out;

            try {
                // The output file is opened without append, so it is rewritten with the filtered
                // document. With no -o, fileout is null, the constructor throws, the message is
                // printed and output stays on standard output.
                os = new FileOutputStream(fileout);
            }catch(Exception ee) {
                System.out.println(ee);
                // Only a named output file that cannot be opened is fatal; the rethrow reaches the
                // outer catch, which exits 1.
                if (fileout != null) {
                    throw ee;
                }
            }

            ((XmlDocument)configuration).write(os);
        }catch(Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }

    public static void main(String[] args) {

        ResourceManager rm = new ResourceManager(false);
        CommandParser parser =
            new CommandParser("deletetool",
                              "Tool to delete tools",
                              true, System.in, System.out);

        parser.addOption(fileinOption);
        parser.addOption(fileoutOption);
        parser.addOption(nameOption);
        parser.addOption(typeOption);
        parser.addOption(categoryOption);
        parser.addOption(pathOption);
        parser.addOption(argsOption);
        parser.addOption(permsOption);
        parser.addOption(iconOption);
        parser.addOption(helpOption);

        String filein = null;
        String fileout = null;
        String name = null;
        String type = null;
        String category = null;
        String path = null;
        String oargs = null;
        String perms = null;
        String icon = null;

        Properties properties = new Properties();

        if (!parser.parseArgs(args)) {
            System.out.println("Failed to parse args");
            System.exit(1);
        }

        if (helpOption.wasSet()) {
            parser.printUsage(null);
            System.exit(0);
        }

        filein = (String)fileinOption.getValue();

        if (fileoutOption.wasSet())
            fileout = (String)fileoutOption.getValue();

        PrintStream os = System.out;

        try {
            // Creates the -o file in append mode without truncating it. Unlike addtool, a failure
            // here is only printed, and the later open in deleteConfiguration decides whether to
            // exit.
            if (fileoutOption.wasSet())
                new FileOutputStream(fileout, true).close();
        }catch(Exception e) {
            System.out.println(e);
        }

        //-----------------------------------------------------
        // Get the values of the attributes
        //-----------------------------------------------------

        name = ((String)nameOption.getValue()).trim();
        // -n is trimmed above, but -t and -c are kept exactly as typed, including any surrounding
        // spaces.
        type = (String)typeOption.getValue();
        category = (String)categoryOption.getValue();

        // Path, arguments and permission stay null unless given, and processChildNode skips the
        // check for any of them that is null.
        if (pathOption.wasSet()) 
            path = (String)pathOption.getValue();

        if (argsOption.wasSet()) 
            oargs = (String)argsOption.getValue();

        if (permsOption.wasSet()) 
            perms = (String)permsOption.getValue();

        if (iconOption.wasSet()) 
            icon = (String)iconOption.getValue();

        // do the work
        deleteConfiguration(filein, fileout, name, type, category,
                            path, oargs, perms, icon);

        // all done, bail
        System.exit(0);
    }

    /**
     * Removes vbn from its parent when it is a ToolNode for the LansaRa launcher class whose
     * stored parameters match. A null node, any other node, or a node without parameters is left
     * in place. Name, type and category must always match, while path, args and perms narrow the
     * match only when non-null.
     */
    protected static
    void processChildNode(VBaseNode vbn,
                          String name, String type, String category,
                          String path, String args, String perms,
                          String icon) {

        if (vbn == null) {
            return;
        }

        if ((vbn instanceof ToolNode) && 
            vbn.getName().equals("LansaRa.client.LaunchLansaRa")) {

            Properties props = ((ToolNode)vbn).getParameters();

            if (props == null) {
                return;
            }

            // Stored values are normalized before comparison. Name has its double quotes turned
            // into spaces and is then trimmed, so a stored "Mail Reader" with its quotes compares
            // as Mail Reader. Command also has each '-' turned into a space, so a quoted
            // /opt/bin/run-app compares as /opt/bin/run app.
            String lname = props.getProperty("Name").replace('"', ' ').trim();
            String ltype = props.getProperty("Type");
            String lcategory = props.getProperty("Category");
            String lpath = props.getProperty("Command").replace('-', ' ').replace('"', ' ').trim();
            String largs = props.getProperty("Parameters");
            String lperm = props.getProperty("Permission");

            // The comparison is case-sensitive, with the command-line strings as receivers, so a
            // Type or Category missing from the stored parameters makes equals return false and
            // the node is kept.
            if (name.equals(lname) &&
                type.equals(ltype) &&
                category.equals(lcategory)) {

                if ( (path != null) && !path.equals(lpath) ) {
                    return;
                }

                if ( (perms != null) && !perms.equals(lperm) ) {
                    return;
                }

                if ( (args != null) && !args.equals(largs) ) {
                    return;
                }

                // Detaches the node from the root, the parent being enumerated in
                // deleteConfiguration, so the document written afterwards no longer contains it.
                vbn.removeFromParent();
                return;
            }
        }
    }
}
