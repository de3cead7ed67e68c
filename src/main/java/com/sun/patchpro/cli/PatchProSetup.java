/*
 * Implements a command-line tool that edits PatchPro configuration properties and the patch
 * service schedule. main parses every option with GetOpt into local flags and values, records
 * repeats instead of failing at once, chooses the PatchProProperties source, builds one
 * PatchProSetup, then runs checks before calling one change method per supplied option in a fixed
 * order. Most change methods compare the requested value with the current property and, when it
 * differs, write it through setAppropriateProperty and then PatchProProperties.update; -o turns
 * those writes into class- and host-specific ones. changeHardware instead drives interactive
 * detectors, waiting on listener callbacks that set the shared done flag.
 */
package com.sun.patchpro.cli;

import com.sun.patchpro.analysis.DetectorFailedException;
import com.sun.patchpro.analysis.NoMoreDetectorsException;
import com.sun.patchpro.host.Host;
import com.sun.patchpro.model.PatchPro;
import com.sun.patchpro.model.PatchProAccessor;
import com.sun.patchpro.model.PatchProEvent;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.model.PatchProListener;
import com.sun.patchpro.model.PatchProModel;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.model.PatchPropertyException;
import com.sun.patchpro.model.PatchPropertyNotFoundException;
import com.sun.patchpro.model.PropertyInfo;
import com.sun.patchpro.util.GetOpt;
import com.sun.patchpro.util.GetOptException;
import com.sun.patchpro.util.InstallationParameters;
import com.sun.patchpro.util.InteractionSet;
import com.sun.patchpro.util.LocalizedMessages;
import com.sun.patchpro.util.ScheduleService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/*
 * This command line tool is used to change the configuration parameters
 * of PatchPro. 
 * 
 */

public final class PatchProSetup implements PatchProListener {

    /**
     * Option letters handed to GetOpt, each followed by the marker GetOpt reads for its argument.
     * The letters '@', '=' and '!' carry the property display, set and unset requests. The -a, -u
     * and -U handlers in main map a null argument to an empty string.
     */
    private static final String validArgs = "o:DW:M:s:Cd:b:q:P:a;A:m:p;Hx;c:z:u;U;hy:i:L=:@:!:";

    /**
     * Values accepted by changePatchType through isValidPatchType. The empty string is a member,
     * and both "" and "none" are stored as an empty property, so either one clears the automatic
     * install type.
     */
    private static final String[] validPatchTypes = { "", "none", "standard", "rebootafter",
        "reconfigafter", "singleuser" };

    /**
     * Tokens permitted in the colon-separated list given to -i or -m. isValidInteractivePatchType
     * checks each token against this array, and "none" is accepted only as the whole argument. The
     * array is printed to stderr when that check fails.
     */
    private static final String[] validInteractivePatchTypes = { "none", "standard",
        "rebootafter", "reconfigafter", "singleuser", "rebootimmediate", "reconfigimmediate",
        "interactive" };

    /**
     * Properties shown by -L, in this order. listProperties has a description branch for each
     * name, and patchpro.patch.source falls through to its final else branch.
     */
    private static final String[] propertyNamesForList = { "patchpro.log.file",
        "patchpro.log.size", "patchpro.download.directory", "patchpro.patch.sequester.directory",
        "patchpro.proxy.host", "patchpro.proxy.port", "patchpro.patch.source",
        "patchpro.history.log.file", "patchpro.history.log.size", 
        "patchpro.history.log.maxrotation", "patchpro.history.log.timeout" };

    /**
     * Set by the constructor from the user config file path. main reads it afterwards to refuse to
     * run when the file is not writable, so it must not be read before a PatchProSetup exists.
     */
    private static File defaultConfFile;

    /**
     * Shared property store obtained in the constructor; the change methods read current values
     * from it and write new values back through it.
     */
    private PatchProProperties properties;

    private LocalizedMessages msgcat;

    private InstallationParameters instParms = null;

    /**
     * Set to true by patchproDone and patchproFailed. changeHardware resets it to false and polls
     * it every two seconds while host analysis runs.
     */
    boolean done = false;

    /**
     * Obtained from PatchProAccessor in the constructor; used only by changeHardware for host
     * analysis and interactive detectors.
     */
    PatchPro patchPro;

    /**
     * Argument of -o. When hasAssociate is true, setAppropriateProperty stores values as class-
     * and host-specific properties for this string instead of as plain properties. main sets both
     * fields before any change method runs.
     */
    String associateStr = null;

    boolean hasAssociate = false;

    /**
     * Constructor
     */

    public PatchProSetup() throws PatchProException {
        // Takes the shared properties, a message catalog for their locale and the PatchPro model.
        // main has already called freeInstance/getInstance or useAlternate before this runs. If
        // the user configuration file named by InstallationParameters does not exist, the process
        // exits here with status 1, whatever -z says, because System.exit is called directly.
        properties = PatchProProperties.getInstance();

        PatchProAccessor pacc = new PatchProAccessor();
        msgcat = new LocalizedMessages(properties.getLocale());
        patchPro = pacc.getPatchPro();
        instParms = InstallationParameters.getInstance();
        String confFilePath = instParms.getUserConfigFilePath();
        defaultConfFile = new File(confFilePath);
        if (defaultConfFile.exists() == false) {
            System.err.println(msgcat.getMessage("noConfigurationFile",
                    "Configuration file was not found -") + " " + confFilePath);
            System.exit(1);
        }
    }

    /**
     * Starts PatchPro Setup
     */

    public static void main(String args[]) {

        // Parsing runs to completion before anything is checked, so repeats and conflicting
        // combinations are reported only after all arguments are read. Each letter has its own
        // flag; a repeated letter sets duplicateOption rather than overwriting the first value,
        // and the pairs -p/-A and -i/-m share one slot. Afterwards main picks the properties
        // source, constructs PatchProSetup, checks duplicates, help, mutual exclusion and
        // writability in that order, then applies the changes.
        GetOpt opts = null;
        LocalizedMessages msgcat = null;
        PatchProSetup setup = null;
        // Holds the schedule kind and its day: "D" alone, or "W" or "M" followed by the option
        // argument. changeSchedule reads element 0 as the kind and element 1 as the day.
        Vector schedArgs = new Vector();
        int c = 0;
        Character option;
        String arge;
        String confFile = null;
        // Run time used when -D, -W or -M is given without -s. -C replaces it with "none", which
        // changeSchedule treats as a request to clear the job.
        String schedule = new String("00:00");
        String adminEmail = null;
        String downloadDir = null;
        String backoutDir = null;
        String sequesterDir = null;
        String patchServer = null;
        String patchType = null;
        String interactivePatchType = null;
        String userName = null;
        String proxyUserName = null;
        String proxyServer = null;
        String associate = null;
        Vector setArgs = null;
        Vector displayArgs = null;
        Vector unsetArgs = null;

        boolean duplicateOption = false;
        // Parsed from -z and true only for the exact argument "true". When set, several error
        // paths print the literal text "System.exit(1)" and return instead of terminating, and a
        // successful run returns without System.exit, so a caller in the same JVM keeps running.
        boolean zFlag = false;

        // set by any option that changes the patch service schedule
        boolean schedOpt = false;

        boolean zOpt = false;
        boolean aOpt = false;
        boolean AUpperOpt = false;
        boolean bOpt = false;
        boolean cOpt = false;
        boolean CUpperOpt = false;
        boolean dOpt = false;
        boolean DUpperOpt = false;
        boolean helpOpt = false;
        boolean HOpt = false;
        boolean iOpt = false;
        boolean LUpperOpt = false;
        boolean mOpt = false;
        boolean mUpperOpt = false;
        boolean oOpt = false;
        boolean pOpt = false;
        boolean pUpperOpt = false;
        boolean qOpt = false;
        boolean sOpt = false;
        boolean uOpt = false;
        boolean UUpperOpt = false;
        boolean wUpperOpt = false;
        boolean xOpt = false;
        boolean yOpt = false;

        try {
            opts = new GetOpt(args, validArgs);

            // getNextOption returns the option character as an int, or -1 once the arguments are
            // exhausted.
            while ((c = opts.getNextOption()) != -1) {

                // Boxed so toString can supply the one-letter kind ("D", "W" or "M") that goes
                // into schedArgs.
                option = new Character((char) c);

                switch ((char) c) {

                // -@, -= and -! may repeat; each occurrence appends its argument. The vectors stay
                // null until first used, and later code treats null as "option not given".
                case '@': // display with list args
                    if (displayArgs == null)
                        displayArgs = new Vector();
                    arge = opts.getOptionArg();
                    displayArgs.add(arge);
                    break;

                case '=': // set args
                    if (setArgs == null)
                        setArgs = new Vector();
                    arge = opts.getOptionArg();
                    setArgs.add(arge);
                    break;

                case '!': // unset args
                    if (unsetArgs == null)
                        unsetArgs = new Vector();
                    arge = opts.getOptionArg();
                    unsetArgs.add(arge);
                    break;

                case 'a': // admin e-mail
                    if (aOpt)
                        duplicateOption = true;
                    else {
                        // A null argument becomes an empty string so that changeAdminEmail still
                        // runs, since main calls it whenever adminEmail is non-null.
                        adminEmail = opts.getOptionArg();
                        if (adminEmail == null)
                            adminEmail = "";
                        aOpt = true;
                    }
                    break;

                case 'A': // pseudo -p option
                    // -A and -p fill the same patchType and share the repeat check, so giving both
                    // counts as a duplicate.
                    if (pOpt || AUpperOpt)
                        duplicateOption = true;
                    else {
                        patchType = opts.getOptionArg();
                        AUpperOpt = true;
                    }
                    break;

                case 'b': // backout directory
                    if (bOpt)
                        duplicateOption = true;
                    else {
                        backoutDir = opts.getOptionArg();
                        bOpt = true;
                    }
                    break;

                case 'c': // alternate config file
                    if (cOpt)
                        duplicateOption = true;
                    else {
                        confFile = opts.getOptionArg();
                        cOpt = true;
                    }
                    break;

                case 'C': // clear patch schedule
                    if (CUpperOpt)
                        duplicateOption = true;
                    else {
                        // Clearing also sets schedOpt so changeSchedule is called. An -s seen
                        // later is skipped by the "none" check in its case, and an -s seen earlier
                        // is overwritten here, so "-s 02:00 -C" and "-C -s 02:00" both clear the
                        // schedule.
                        schedule = "none";
                        schedOpt = true;
                        CUpperOpt = true;
                    }
                    break;

                case 'd': // download directory
                    if (dOpt)
                        duplicateOption = true;
                    else {
                        downloadDir = opts.getOptionArg();
                        dOpt = true;
                    }
                    break;

                case 'D': // daily patch install
                    if (DUpperOpt)
                        duplicateOption = true;
                    else {
                        // Only the letter is stored; a daily run takes no day argument, so
                        // schedArgs has one element for -D.
                        schedArgs.addElement(option.toString());
                        schedOpt = true;
                        DUpperOpt = true;
                    }
                    break;

                case 'h': // help
                    if (helpOpt)
                        duplicateOption = true;
                    else
                        helpOpt = true;
                    break;

                case 'H': // configure the hardware
                    if (HOpt)
                        duplicateOption = true;
                    else
                        HOpt = true;
                    break;

                case 'i': // interactive patch type
                    // -i and -m fill the same interactivePatchType, so either one after the other
                    // is a duplicate.
                    if ( iOpt || mOpt )
                        duplicateOption = true;
                    else {
                        interactivePatchType = opts.getOptionArg();
                        iOpt = true;
                    }
                    break;

                case 'm': // pseudo -i option
                    if ( iOpt || mOpt )
                        duplicateOption = true;
                    else {
                        interactivePatchType = opts.getOptionArg();
                        mOpt = true;
                    }
                    break;

                case 'L': // list changable params
                    if (LUpperOpt)
                        duplicateOption = true;
                    else
                        LUpperOpt = true;
                    break;

                case 'M': // monthly patch install
                    if (mUpperOpt)
                        duplicateOption = true;
                    else {
                        // Stores "M" followed by the day-of-month argument, giving schedArgs two
                        // elements.
                        schedArgs.addElement(option.toString());
                        schedArgs.addElement(opts.getOptionArg());
                        schedOpt = true;
                        mUpperOpt = true;
                    }
                    break;

                case 'z':
                    if ( zOpt )
                        duplicateOption = true;
                    else {
                        // Any value other than "true" leaves zFlag false, but zOpt still switches
                        // the properties source below.
                        zFlag = (opts.getOptionArg().equals("true"));
                        zOpt = true;
                    }
                    break;

                case 'o':
            	    if ( oOpt )
            		duplicateOption = true;
            	    else {
            		// The associate string is held until after the checks and then copied into the
            		// setup instance before any change method runs.
            		associate = opts.getOptionArg();
            		oOpt = true;
            	    }
                    break;

                case 'p': // patch type
                    if (pOpt || AUpperOpt)
                        duplicateOption = true;
                    else {
                        patchType = opts.getOptionArg();
                        pOpt = true;
                    }
                    break;

                case 'P': // patch source URL
                    if (pUpperOpt)
                        duplicateOption = true;
                    else {
                        patchServer = opts.getOptionArg();
                        pUpperOpt = true;
                    }
                    break;

                case 'q': // sequester directory
                    if (qOpt)
                        duplicateOption = true;
                    else {
                        sequesterDir = opts.getOptionArg();
                        qOpt = true;
                    }
                    break;

                case 'u': // user name
                    if (uOpt)
                        duplicateOption = true;
                    else {
                        userName = opts.getOptionArg();
                        if (userName == null)
                            userName = "";
                        uOpt = true;
                    }
                    break;

                case 's': // schedule time
                    if (sOpt)
                        duplicateOption = true;
                    else if (schedule.compareTo("none") != 0) {
                        // Reached only when -C has not already set schedule to "none"; the
                        // argument replaces the 00:00 default.
                        schedule = opts.getOptionArg();
                        schedOpt = true;
                        sOpt = true;
                    }
                    break;

                case 'U': // proxy user name
                    if (UUpperOpt)
                        duplicateOption = true;
                    else {
                        // As for -a and -u, a null argument becomes an empty string so
                        // changeProxyUserName is still called.
                        proxyUserName = opts.getOptionArg();
                        if (proxyUserName == null)
                            proxyUserName = "";
                        UUpperOpt = true;
                    }
                    break;

                case 'W': // weekly patch install
                    if (wUpperOpt)
                        duplicateOption = true;
                    else {
                        schedArgs.addElement(option.toString());
                        schedArgs.addElement(opts.getOptionArg());
                        schedOpt = true;
                        wUpperOpt = true;
                    }
                    break;

                case 'x': // proxy server
                    if (xOpt)
                        duplicateOption = true;
                    else {
                        proxyServer = opts.getOptionArg();
                        xOpt = true;
                    }
                    break;

                case 'y': // usage error
                    if (yOpt)
                        duplicateOption = true;
                    else
                        yOpt = true;
                    break;

                // Any other value returned by getNextOption is ignored.
                default:
                    break;

                }
            }

            PatchProProperties patchProProps = null;

            // -z releases the current properties instance and loads a new one from
            // etc/patchpro.conf, a path relative to the working directory, replacing any -c value.
            // Without -z, -c switches the existing instance to the alternate file.
            if (zOpt) {
                PatchProProperties.freeInstance();
                confFile = new String("etc" + File.separator + "patchpro.conf");
                patchProProps = PatchProProperties.getInstance(confFile);
            } else {
                patchProProps = PatchProProperties.getInstance();
                if (confFile != null)
                    patchProProps.useAlternate(confFile);
            }

            try {
                // The constructor reads the properties chosen above, and the message catalog for
                // all later output is built from the same instance. If construction fails, msgcat
                // is still null, so the exception's own message is printed.
                setup = new PatchProSetup();
                msgcat = new LocalizedMessages(patchProProps.getLocale());
            } catch (PatchProException pe) {
                System.err.println(pe.getLocalizedMessage());
                if (zFlag) {
                    System.err.println("System.exit(1)");
                    return;
                } else
                    System.exit(1);
            }

            // Repeats are rejected only now, after the properties and catalog exist, so the error
            // text can be localized.
            if (duplicateOption) {

                System.err.println(msgcat.getMessage("errDuplicateDetected",
                        "Error: One or more duplicate options were detected."));

                if (zFlag) {
                    System.err.println("System.exit(1)");
                    return;
                } else
                    System.exit(1);
            }

            // Help exits with status 0 before any conflict check, so -h together with other
            // options only prints usage. -y also prints usage when the command has fewer than two
            // arguments.
            if (helpOpt || (args.length < 2 && yOpt)) {
                usage(msgcat);
                System.exit(0);
            }

            // check for invalid mutex option combos (list is mutex with any other opts)

            if (LUpperOpt
                    && (aOpt || bOpt || dOpt || CUpperOpt || DUpperOpt || wUpperOpt || mUpperOpt
                            || HOpt || helpOpt || iOpt || mOpt || oOpt || pOpt || pUpperOpt || qOpt || 
                            sOpt || uOpt || UUpperOpt || xOpt || AUpperOpt || setArgs != null || displayArgs != null 
                            || unsetArgs != null)) {
                // -c, -z and -y are absent from this condition, so -L may be combined with them
                // but with nothing else.
                System.err.println(msgcat.getMessage("pprosetupmutexanyotheroption",
                        "Option L is mutually exclusive with any other option except c"));
                usage(msgcat);
                System.exit(1);
            }

            // True whenever at least two of -D, -W and -M are present; the three clauses overlap,
            // but every pair matches one of them.
            if ((DUpperOpt && (wUpperOpt || mUpperOpt))
                    || (wUpperOpt && (DUpperOpt || mUpperOpt))
                    || (mUpperOpt && (DUpperOpt || wUpperOpt))) {
                System.err.println(msgcat.getMessage("pprosetupmutexDWM",
                        "Options D, W and M are mutually exclusive"));
                usage(msgcat);
                System.exit(1);
            }

            // if the config file is not writable then do not proceed
            if (displayArgs == null && !defaultConfFile.canWrite()) {
                // The check is skipped when -@ is present, since displaying values needs no write;
                // every other run, including one with only -= or -!, requires a writable file.
                System.err.println(msgcat.getMessage("cantWriteConfigurationFile",
                        "Configuration file is not writable -")+" "+ defaultConfFile);
                System.exit(1);
            }

            // now do our business

            if (LUpperOpt) {
                // dump properties list and exit
                setup.listProperties();
                // -L has already been confirmed to be alone, so the process ends right after
                // listing.
                System.exit(0);
            }

            // Must run before the change calls below, because setAppropriateProperty consults
            // hasAssociate on every write.
            if ( oOpt ) {
        	setup.associateStr = associate;
        	setup.hasAssociate = true;
            }

            // The change calls run in this fixed order regardless of the order of options on the
            // command line.
            if (HOpt)
                setup.changeHardware();

            // -A behaves like -p
            if (pOpt || AUpperOpt)
                setup.changePatchType(patchType);

            // -m behaves like -i
            if (iOpt || mOpt)
                setup.changeInteractivePatchType(interactivePatchType);

            // changeProxyServer clears both host and port when its argument is null or empty.
            if (xOpt)
                setup.changeProxyServer(proxyServer);

            if (schedOpt) {
                // Copies the Vector into the array changeSchedule expects. The array is empty when
                // only -s or -C was given, which makes changeSchedule choose begin or clear.
                String[] schedArgsStr = new String[schedArgs.size()];

                for (int i = 0; i < schedArgsStr.length; i++) {
                    schedArgsStr[i] = (String) schedArgs.elementAt(i);
                }

                // confFile is the -c value, or the relative etc path under -z, and is forwarded
                // into the scheduled pprosvc command.
                setup.changeSchedule(schedule, schedArgsStr, confFile);
            }

            if (adminEmail != null) {
                setup.changeAdminEmail(adminEmail);
            }

            if (downloadDir != null) {
                setup.changeDirectoryLocation(downloadDir);
            }

            if (backoutDir != null) {
                setup.changeBackoutLocation(backoutDir);
            }

            if (sequesterDir != null) {
                setup.changeSequesterLocation(sequesterDir);
            }

            if (patchServer != null) {
                setup.changePatchServer(patchServer);
            }

            if (userName != null) {
                setup.changeUserName(userName);
            }

            if (proxyUserName != null) {
                setup.changeProxyUserName(proxyUserName);
            }

            // Property requests are applied as set, then display, then unset, so every -@ is
            // processed after all -= of the same run and before any -!.
            if (setArgs != null) {
                setup.setProperties(setArgs);
            }

            if (displayArgs != null) {
                setup.displayProperties(displayArgs);
            }

            if (unsetArgs != null) {
                setup.unsetProperties(unsetArgs);
            }

        } catch (IOException i) {

            // An IOException from the steps above is printed with its message and ends the run
            // with status 1 unless -z true was given.
            System.err.println(i.getMessage());

            if (zFlag) {
                System.err.println("System.exit(1)");
                return;
            } else
                System.exit(1);
        } catch (GetOptException g) {

            // Usage is printed only if msgcat already exists, and msgcat is created only after
            // option parsing finishes.
            System.err.println(g.getMessage());

            if (msgcat != null)
                usage(msgcat);

            if (zFlag) {
                System.err.println("System.exit(1)");
                return;
            } else
                System.exit(1);
        } catch (PatchProException p) {
            // A PatchProException whose message contains "in use" is reported with the localized
            // in-use text. This path exits with status 1 even when -z true was given.
            if (p.getMessage().indexOf( "in use") != -1 ) {
                System.err.println( msgcat.getMessage("inuse",
                                     "Error - PatchPro is in use by another process. Please try again later ..."));
            } else {
                System.err.println("Error: " + p.getLocalizedMessage());
            }
            System.exit(1);
        }

        // A normal run under -z true returns to the caller instead of ending the JVM.
        if (zFlag) {
            return;
        }

        System.exit(0);
    }

    /**
     * Prints out command usage
     * 
     * @param msgcat
     *            object with localized messages
     */

    private static void usage(LocalizedMessages msgcat) {
        // Writes the synopsis and one line per option to stderr, each looked up in msgcat by key
        // with the English text passed as default. main calls this for help and for the conflict
        // errors.
        System.err.println(msgcat.getMessage("pprosetupUsage", "usage:\tpprosetup [-a admin-email-addr] [-b backout-dir]\n\t"+
                "[-c config-file] [-C] [-d download-dir]]\n\t"+
                "[[-D | -M day-of-month | -W day-of-week]\n\t"+
                "[-s hh:mm]] [-h] [-H] [-i [none | patch-property-list]]\n\t"+
                "[-L] [-p [none | standard]] [-P patch-source] \n\t"+
                "[-q sequester-dir] [-u user-name] [-U proxy-user-name]\n\t"+
                "[-x host:port]\n\n\tWhere:\n"));
        System.err.println("\t-a\t"+msgcat.getMessage("usageAdminEmail","Specifies the email address to use for event notification"));
        System.err.println("\t-b\t"+msgcat.getMessage("usageBackoutDirectory", "Specifies the directory in which patch backout data is\n"
            + "\t\tstored"));
        System.err.println("\t-c\t"+msgcat.getMessage("usageAlternateConfig", "Specifies an alternate configuration file"));
        System.err.println("\t-C\t"+msgcat.getMessage("usageClearPatchService", "Clears the existing patch service schedule"));
        System.err.println("\t-d\t"+msgcat.getMessage("usageDownloadDirectory", "Specifies the directory in which patches are downloaded"));
        System.err.println("\t-D\t"+msgcat.getMessage("usageDailyPatchService", "Schedules the patch service to run on a daily basis"));
        System.err.println("\t-h\t"+msgcat.getMessage("usageHelp", "Displays command usage statement"));
        System.err.println("\t-H\t"+msgcat.getMessage("usageHardware","Establishes an interactive dialog to determine the\n"+
        	"\t\thardware attached to the host system"));
        System.err.println("\t-i\t"+msgcat.getMessage("usageInteractivePatchType","Defines the patch installation policy for the type of\n"+
        	"\t\tpatches that are permitted to be installed in interactive\n"+
        	"\t\tmode. patch-property-list is a colon-separated list that\n"+
        	"\t\tcan include the following:\n"+
        	"\t\t\tinteractive\n"+
        	"\t\t\trebootafter\n"+
        	"\t\t\trebootimmediate\n"+
        	"\t\t\treconfigafter\n"+
        	"\t\t\treconfigimmediate\n"+
        	"\t\t\tsingleuser\n"+
        	"\t\t\tstandard"));
        System.err.println("\t-L\t"+msgcat.getMessage("usageListProperties","Displays the configuration properties that can be updated\n"+
        	"\t\tby users"));
        System.err.println("\t-M\t"+msgcat.getMessage("usageMonthlyPatchService","Schedules the patch service to run on a monthly basison\n"+
		"\t\tday-of-month"));
        System.err.println("\t-p\t"+msgcat.getMessage("usagePatchType","Specifies the patch types that can be scheduled for automatic\n"+
		"\t\tinstallation: standard automatically installs only standard\n"+
		"\t\tpatches and none automatically installs no patches"));
        System.err.println("\t-P\t"+msgcat.getMessage("usagePatchServer","Specifies the URL of the server that provides the patches"));
        System.err.println("\t-q\t"+msgcat.getMessage("usageSequesterDirectory","Specifies the directory in which uninstallable patches are\n"+
		"\t\tstored"));
        System.err.println("\t-s\t"+msgcat.getMessage("usageSchedulePatchService","Schedules the patch service to run at the specified time,\n"+
		"\t\twhich is midnight, by default"));
        System.err.println("\t-u\t"+msgcat.getMessage("usageUserName","Specifies the name of the Sunsolve user who can access\n"+
		"\t\tcontract patches."));
        System.err.println("\t-U\t"+msgcat.getMessage("usageProxyUserName","Specifies the user name required for authentication of"+
		"the web proxy, if applicable"));
        System.err.println("\t-W\t"+msgcat.getMessage("usageWeeklyPatchService","Schedules the patch service to run on a weekly basison\n"+
		"\t\tday-of-week"));
        System.err.println("\t-x\t"+msgcat.getMessage("usageProxyServer","Specifies the local web proxy server to use where host is\n"+
		"\t\tthe host name and port is the port number"));
    }

    /**
     * Changes when PatchPro patch service will run.
     * <P>
     * Schedules the batch job which actually performs the downloading and
     * installation of the service.
     * 
     * @param schedule
     *            time of day to run application (HH:MM), or "none" to
     *            unschedule the PatchPro-specific job
     * @param args
     *            D (daily), W (weekly) or M (monthly), followed by the
     *            day for weekly and monthly schedules
     * @param confFile
     *            alternate configuration file passed to pprosvc, or null
     * 
     * @exception PatchProException
     *            I/O and argument failures of the schedule service, and a
     *            missing scheduler class for this OS, are reported using
     *            this type.
     */

    public void changeSchedule(String schedule, String[] args, String confFile)
            throws PatchProException {

        // The command given to the scheduler is the bin directory joined to a pprosvc call, for
        // example <bin>/pprosvc -c alt.conf -n -i when an alternate file is in use. The
        // ScheduleService implementation is loaded by name, so an OS name X selects
        // com.sun.patchpro.util.XScheduleService.
        String bindir = instParms.getBinDirectoryPath();
        String patchTypes = properties.getProperty("patchpro.patch.install.patchtype");
        String pprosvc;

        if (confFile != null) {
            pprosvc = "pprosvc -c " + confFile + " -n -i";
        } else {
            pprosvc = "pprosvc -n -i";
        }

        String cmd = bindir + File.separator + pprosvc;
        int argc = args.length;
        Class sysClass;
        String className = new String("com.sun.patchpro.util." + Host.getOSName() + "ScheduleService");
        try {
            // newInstance requires the loaded class to have an accessible no-argument constructor;
            // failures here are reported by the catch clauses below.
            sysClass = Class.forName(className);
            ScheduleService s = (ScheduleService) sysClass.newInstance();

            // A non-empty args array means -D, -W or -M was given, and combining it with -C is
            // rejected before any scheduler call. For W and M, args[1] holds the day.
            if (argc != 0) {
                if (schedule.compareTo("none") == 0)
                    throw new PatchProException("\"-C\" is incompatible with other schedule arguments.");
                char ch = args[0].charAt(0);

                switch (ch) {
                case 'D': /* daily */
                	s.daily(cmd, schedule);
                	break;

                case 'W': /* weekly */
                	s.weekly(cmd, schedule, args[1]);
                	break;

                case 'M': /* monthly */
                	s.monthly(cmd, schedule, args[1]);
                	break;

                default:
                	throw new PatchProException("Unknown option " + ch);
                }
            } else {
                // With only -s or -C, begin registers cmd at the given time, while clear receives
                // the pprosvc string without the bin directory prefix.
                if (schedule.compareTo("none") != 0) {
                	s.begin(cmd, schedule);
                } else {
                	s.clear(pprosvc);
                }
            }
        } catch (ClassNotFoundException cnfe) {
            // A missing scheduler class is raised as PatchProException, whereas instantiation and
            // access failures are only printed and the method returns normally.
            throw new PatchProException("ClassNotFoundException " + cnfe.getMessage());
        } catch (InstantiationException ie) {
            System.err.println("InstantiationException " + ie.getMessage());
        } catch (IllegalAccessException iae) {
            System.err.println("IllegalAccessException " + iae.getMessage());
        } catch (IOException iox) {
           // I/O and argument failures from the service reach main as PatchProException, where
           // they end the run with status 1.
           throw new PatchProException(iox);
        } catch (IllegalArgumentException iae) {
           throw new PatchProException(iae);
        }

    }

    /**
     * Changes the location of the directory into which PatchPro downloads
     * patches
     * 
     * 
     * @param locn
     *            directory location
     */

    public void changeDirectoryLocation(String locn) {

        // The new path is compared textually with the current value, so "/a/b" and "/a/b/" count
        // as different. The value is written through setAppropriateProperty, so -o makes it class-
        // and host-specific, and then passed to update. Any other exception in the try, including
        // one raised by a null current value, is reported with the generic failure message.
        String downloadDirEntry = "patchpro.download.directory";
        File downloadDir;
        String currentDirectory;

        try {
            downloadDir = new File(locn);
            currentDirectory = properties.getProperty(downloadDirEntry);

            if (currentDirectory.compareTo(locn) != 0) {

                setAppropriateProperty(downloadDirEntry, locn);

                try {
                    // A PatchPropertyException from update is printed and the run continues with
                    // the next option.
                    properties.update(downloadDirEntry, locn);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }

            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalDownloadDirectory",
                                        "Specified download directory is identical to the one in effect - No action necessary."));
            }
        } catch (Exception e) {
            System.err.println(msgcat.getMessage("errChangeDownloadDirectory",
                    "Error - failed to change download directory location"));
        }
    }

    /**
     * Changes the location of the directory into which PatchPro places patch
     * backout data.
     * 
     * 
     * @param locn
     *            directory location
     */

    public void changeBackoutLocation(String locn) {

        // Same flow as changeDirectoryLocation applied to patchpro.backout.directory: textual
        // comparison, write through setAppropriateProperty, then update, with other failures
        // reported by the generic message.
        String backoutDirEntry = "patchpro.backout.directory";
        File backoutDir;
        String currentDirectory;

        try {
            backoutDir = new File(locn);
            currentDirectory = properties.getProperty(backoutDirEntry);

            if (currentDirectory.compareTo(locn) != 0) {

                setAppropriateProperty(backoutDirEntry, locn);

                try {
                    properties.update(backoutDirEntry, locn);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }

            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalBackoutDirectory",
                                        "Specified backout directory is identical to the one in effect - No action necessary."));
            }
        } catch (Exception e) {
            System.err.println(msgcat.getMessage("errChangeBackoutDirectory",
                    "Error - failed to change backout directory location"));
        }
    }

    /**
     * Changes the location of the directory into which PatchPro places
     * uninstallable patch data.
     * 
     * 
     * @param locn
     *            directory location
     */

    public void changeSequesterLocation(String locn) {

        // Same flow as changeDirectoryLocation applied to patchpro.patch.sequester.directory.
        String sequesterDirEntry = "patchpro.patch.sequester.directory";
        File sequesterDir;
        String currentDirectory;
        int length;

        try {
            sequesterDir = new File(locn);
            currentDirectory = properties.getProperty(sequesterDirEntry);
            length = 0;

            if (currentDirectory.compareTo(locn) != 0) {

                setAppropriateProperty( sequesterDirEntry, locn );

                try {
                    properties.update(sequesterDirEntry, locn);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }

            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalSequesterDirectory",
                                        "Specified sequester directory is identical to the one in effect - No action necessary."));
                length = 0;
            }
        } catch (Exception e) {
            System.err.println(msgcat.getMessage("errChangeSequesterDirectory",
                    "Error - failed to change sequester directory location"));
            length = 0;
        }
    }

    /**
     * Changes the URL of the patch server.
     * 
     * @param locn
     *            URL of patch server
     */

    public void changePatchServer(String locn) {

        // The URL is checked before any property is touched, and every failed check ends the
        // process with status 1 rather than returning to main.
        String patchSource = "patchpro.patch.source";
        String currentURL;
        String newURL;
        int length;
        int colon;

        try {
            currentURL = properties.getProperty( patchSource );

            if (currentURL == null)
                currentURL = "";

            // first detect bogus URLs 
            try {
                colon = locn.indexOf( ':' );

                if (colon != -1 ) {
                    length = 0;
                    String protocol = locn.substring( 0, colon );
                    if ( ((protocol.compareTo("https") == 0) || 
                          (protocol.compareTo("http")  == 0) || 
                          (protocol.compareTo("file")  == 0)    ) == false ) {

                        System.err.println( msgcat.getMessage("PatchProSetup.UNSUPPORTED_PROTOCOL",
                                                               "Failed to change patch server URL - specified protocol not supported.)"));
                        System.exit(1);
                    } else {
                        if ( locn.substring( colon+1, colon+3 ).compareTo( "//" ) != 0 ) {
                            System.err.println( 
                                 msgcat.getMessage("PatchProSetup.MALFORMED_URL", 
                                                   "Failed to change patch server URL - malformed URL.)"));
                            System.exit(1);
                        }
                    }
                } else {
                    System.err.println( 
                        msgcat.getMessage("PatchProSetup.MALFORMED_URL", 
                                          "Failed to change patch server URL - malformed URL.)"));
                    System.exit(1);
                }
            } catch ( Exception e ) {
                System.err.println( 
                    msgcat.getMessage( "PatchProSetup.FAILED_CHANGING_PATCH_SERVER", 
                                       "Failed to change patch server URL.)"));
                System.exit(1);
            }

            newURL = locn;
            length = locn.length();

            // append a trailing "/" if one not 
            // already present in user-supplied URL

            if ( newURL.substring( length-1, length ).compareTo( "/" ) != 0 ) {
                newURL += "/";
            }

            if (currentURL.compareTo(newURL) != 0) {

                setAppropriateProperty( patchSource, newURL );

                try {
                    properties.update(patchSource, newURL);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }
            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalPatchServer",
                                        "Specified patch server is identical to the one in effect - No action necessary."));
            }
        } catch (Exception e) {
            // Failures outside the URL checks are printed as a stack trace, not as a localized
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Change the E-Mail address of the local administrator.
     * 
     * @param locn
     *            E-Mail address
     */

    public void changeAdminEmail(String locn) {

        // One address is written to three entries: error, download and install notification. Only
        // the error entry is compared and checked for null; when it is absent an error is printed
        // and nothing changes. The three set/update pairs run in sequence inside one try, so a
        // PatchPropertyException skips the remaining entries.
        String errorEmailEntry = "patchpro.error.email";
        String downloadEmailEntry = "patchpro.download.email";
        String installEmailEntry = "patchpro.install.email";
        String currentEmail;
        String newEmail;
        int length;

        try {
            newEmail = locn;
            currentEmail = properties.getProperty(errorEmailEntry);

            if (currentEmail != null) {

                length = 0;

                if (currentEmail.compareTo(newEmail) != 0) {

                    try {
                        setAppropriateProperty(errorEmailEntry, newEmail);
                        properties.update(errorEmailEntry, newEmail);
                        setAppropriateProperty(downloadEmailEntry, newEmail);
                        properties.update(downloadEmailEntry, newEmail);
                        setAppropriateProperty(installEmailEntry, newEmail);
                        properties.update(installEmailEntry, newEmail);

                    } catch (PatchPropertyException ppe) {
                        System.err.println(ppe.getMessage());
                    }
                } else {
                    System.out
                            .println(msgcat
                                    .getMessage("isIdenticalAdminEmail",
                                            "Specified admin email address is identical to the one in effect - No action necessary."));
                    length = 0;
                }
            } else {
                System.err.println(msgcat.getMessage("errChangeAdminEmail",
                        "Error - failed to change admin E-Mail."));
                length = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change media type to tape, CD. (Stub)
     */

    public void changeMediaType() {

        // Prints a localized placeholder message and changes nothing.
        System.out.println(msgcat.getMessage("media", "TBD - Change media type"));
    }

    /**
     * Change the patch type that PatchPro will download and install.
     * 
     * @param locn
     *            patch type
     */

    public void changePatchType(String locn) {

        // A null or "none" argument is stored as an empty string, so going from "" to "none"
        // reports no change. An invalid value prints the accepted list, each entry quoted,
        // including the empty one.
        String patchType = "patchpro.patch.install.patchtype";
        String currentType = properties.getProperty(patchType);
        String newType;

        if (isValidPatchType(locn)) {

            newType = locn;

            if (newType == null || newType.equals("none"))
                newType = "";

            if (currentType.compareTo(newType) != 0) {

                setAppropriateProperty(patchType, newType);

                try {
                    properties.update(patchType, newType);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }

            } else {

                System.out
                        .println(msgcat
                                .getMessage("isIdenticalPatchType",
                                        "Specified patch type is identical to the one in effect - No action necessary."));
            }
        } else {

            System.err.println(msgcat.getMessage("errChangePatchType",
                    "Error - failed to change patch type."));

            System.err.println(msgcat.getMessage("validPatchTypes", "Valid patch types : "));

            for (int i = 0; i < validPatchTypes.length; i++)
                System.err.println("\t\"" + validPatchTypes[i] + "\"");
        }
    }

    /**
     * Sets patchpro.install.types from the -i or -m list once isValidInteractivePatchType accepts
     * it. The list is stored as typed, for example "standard:rebootafter", except that "none"
     * becomes an empty string. The comparison is textual, so the same types in another order count
     * as a change.
     */
    public void changeInteractivePatchType(String locn) {

        String patchTypes = "patchpro.install.types";
        String currentTypes = properties.getProperty(patchTypes);
        String newTypes;

        if (isValidInteractivePatchType(locn)) {

            newTypes = locn;

            if ( (newTypes == null) || newTypes.equals("none")) {
                newTypes = "";
            } 

            if (currentTypes.compareTo(newTypes) != 0) {

                setAppropriateProperty(patchTypes, newTypes);

                try {
                    properties.update(patchTypes, newTypes);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }

            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalPatchType",
                                        "Specified patch type is identical to the one in effect - No action necessary."));
            }
        } else {

            System.err.println(msgcat.getMessage("errChangePatchType",
                    "Error - failed to change patch type."));

            System.err.println(msgcat.getMessage("validPatchTypes", "Valid patch types : "));

            for (int i = 0; i < validInteractivePatchTypes.length; i++)
                System.err.println("\t\"" + validInteractivePatchTypes[i] + "\"");
        }
    }

    /**
     * Lists the configuration properties that users can update.
     * 
     */

    public void listProperties() {

        // For each listed property, builds an English description containing its value and uses it
        // as the default text of the localized label. messageArgs is one reused slot that carries
        // the current value into the message.
        String propertyDescription = null;
        String propertyValue;
        String[] messageArgs = new String[1];

        for (int i = 0; i < propertyNamesForList.length; i++) {

            propertyValue = properties.getProperty(propertyNamesForList[i]);
            messageArgs[0] = propertyValue;

            // A log file value of "system" gets its own description and, below, its own key ending
            // in .listing.label2, looked up without arguments.
            if (propertyNamesForList[i].equals("patchpro.log.file")) {
                if (propertyValue.equals("system"))
                    propertyDescription =
                        "Log file location:\tSystem log file (consult /etc/syslog.conf for exact location)";
                else
                    propertyDescription =
                        "Log file location:\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.log.size")) {
                propertyDescription =
                    "Log file size:\t\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.history.log.file")) {
                propertyDescription =
                    "History log file location:\t\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.history.log.size")) {
                propertyDescription =
                    "History log file size:\t\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.history.log.maxrotation")) {
                propertyDescription =
                    "History log file max rotation:\t\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.history.log.timeout")) {
                propertyDescription =
                    "History log file timeout:\t\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.download.directory")) {
                propertyDescription =
                    "Download directory:\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.patch.sequester.directory")) {
                propertyDescription =
                    "Sequester directory:\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.proxy.host")) {
                propertyDescription =
                    "Proxy server name:\t" + propertyValue;
            } else if (propertyNamesForList[i].equals("patchpro.proxy.port")) {
                propertyDescription =
                    "Proxy server port:\t" + propertyValue;
            } else {
                propertyDescription =
                    "Server URL:\t\t" + propertyValue;
            }

            // the localized label gets the value as a message argument;
            // the description is the default text

            if ( propertyNamesForList[i].equals("patchpro.log.file") && propertyValue.equals("system")) {
                System.out.println(msgcat.getMessage(propertyNamesForList[i]
                                + ".listing.label2", propertyDescription));

            } else {
                System.out.println(msgcat.getMessage(propertyNamesForList[i]
                                + ".listing.label", messageArgs, propertyDescription));
            }
        }
    }

    /**
     * returns true if the specified patch type is valid, false if invalid
     */

    private boolean isValidPatchType(String type) {

        // Null counts as valid, matching changePatchType's mapping of null to the empty type.
        // Otherwise the string must equal one entry exactly, so "Standard" fails while "standard"
        // passes.
        boolean rval = false;

        if (type != null) {
            for (int i = 0; i < validPatchTypes.length; i++) {
                if (type.equals(validPatchTypes[i])) {
                    rval = true;
                    break;
                }
            }
        } else
            rval = true;

        return rval;
   }


    /**
     * returns true if the specified patch type is valid, false if invalid
     */

    private boolean isValidInteractivePatchType(String type) {

        boolean rval = true;
        Vector tVector = new Vector();

        // Any argument containing "none" anywhere is rejected unless it is exactly "none", so
        // "none:standard" fails and a message is printed to stdout.
        if (type.indexOf("none") != -1 && !type.equals("none")) {
            System.out.println(msgcat.getMessage("nonetypeusage",
                    "\"none\" cannot be specified with other patch types."));
            return false;
        }

        new StringTokenizer(type, ":");

        if (type != null) {

            for (int i = 0; i < validInteractivePatchTypes.length; i++) {
                tVector.addElement(validInteractivePatchTypes[i]);
            }

            // The argument is split on colons and every token must be one of
            // validInteractivePatchTypes. StringTokenizer skips empty segments, so
            // "standard::singleuser" is accepted.
            StringTokenizer typeTokens = new StringTokenizer(type, ":");

            while (typeTokens.hasMoreTokens()) {

                String toke = typeTokens.nextToken();

                if (toke != null && !tVector.contains(toke))
                    return false;
            }

        } else
            rval = true;

        return rval;
    }

    /**
     * Change the hardware/driver configuration
     */

    public void changeHardware() {

        // Works in two phases. First it registers this object as listener, starts abbreviated host
        // analysis and prints a dot every two seconds until patchproDone or patchproFailed sets
        // done. Then it steps through interactive detectors, rendering each returned
        // InteractionSet for the user and handing it back to the model. A failed detector is
        // reported and the loop continues; the loop ends only when NoMoreDetectorsException is
        // thrown, which is treated as normal completion.
        System.out
                .println(msgcat.getMessage("changeHwConfiguration", "Change Hardware Configuration"));
        RenderInteractionSetImpl rxnSetImpl = new RenderInteractionSetImpl();
        InteractionSet newISet = null;

        try {
            patchPro.addListener(this);
            // Reset before analysis starts so a true value from an earlier call cannot end the
            // wait immediately.
            done = false;
            patchPro.generateAbbreviatedHost();
            System.out.println(msgcat.getMessage("analyzingComputer", "Analyzing this computer."));

            while (!done) {
                // An InterruptedException from the sleep is caught by the outer handler, which
                // prints it and ends the method.
                Thread.sleep(2000);
                System.out.print(".");
            }

            System.out.println("");
            patchPro.initializeInteractiveDetectors();

            while (true) {
                try {
                    newISet = patchPro.nextInteractiveDetector();

                    if (newISet == null) {
                        System.out.println(msgcat.getMessage("nullXnSet", "Null Interaction Set."));
                    } else {
                        rxnSetImpl.render(newISet);
                        patchPro.setInteractionSet(newISet);
                    }
                } catch (DetectorFailedException e) {
                    System.err.println(msgcat.getMessage("noHardware", "No hardware on your system."));
                    e.printStackTrace();
                }
            }
        } catch (NoMoreDetectorsException e) {
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Change the proxy server (host:port); a null or empty value clears it
     */

    public void changeProxyServer(String proxyServer) {

        // Accepted input has exactly one colon and a port that parses as a long: "proxy:8080"
        // gives host "proxy" and port "8080", while "a:b:8080", "proxy" and "proxy:http" print the
        // format error. A null or empty argument writes empty strings to both entries, clearing
        // the proxy. No comparison with current values is made; both entries are written whenever
        // the input is accepted.
        String proxyHost = "";
        String proxyPort = "";
        String proxyHostEntry = "patchpro.proxy.host";
        String proxyPortEntry = "patchpro.proxy.port";
        boolean badEntry = false;
        boolean goodEntry = false;

        if (proxyServer != null && !proxyServer.equals("")) {

            int i = proxyServer.indexOf(':');

            if (i != -1 && i == proxyServer.lastIndexOf(':')) {
                proxyHost = proxyServer.substring(0, i);
                proxyPort = proxyServer.substring(i + 1);
                goodEntry = true;
                try {
                    Long.parseLong(proxyPort);
                } catch (NumberFormatException ne) {
                    goodEntry = false;
                }
            }
        } else {
            badEntry = true;
            goodEntry = true;
        }

        if (goodEntry) {

            String currentHost = properties.getProperty(proxyHostEntry);
            String currentPort = properties.getProperty(proxyPortEntry);

            setAppropriateProperty(proxyHostEntry, proxyHost);
            setAppropriateProperty(proxyPortEntry, proxyPort);

            try {
                properties.update(proxyHostEntry, proxyHost);
                properties.update(proxyPortEntry, proxyPort);
            } catch (PatchPropertyException ppe) {
                System.err.println(ppe.getMessage());
            }

        } else
            System.err.println(msgcat.getMessage("wrongProxyServerFormat",
                    "Proxy server format is incorrect."));
    }


    /**
     * Progress events are ignored; only completion and failure end the wait in changeHardware.
     */
    public void patchproProgress(PatchProEvent spe) {
    }

    public void patchproDone(PatchProEvent spe) {
        done = true;
    }

    /**
     * Prints the model's recorded failure when the event comes from a PatchProModel, and in both
     * branches sets done so changeHardware's wait loop stops.
     */
    public void patchproFailed(PatchProEvent spe) {

        Object source = spe.getSource();
        PatchProModel model = null;
        if (source instanceof PatchProModel) {
            model = (PatchProModel) source;
            Throwable t = model.getPatchProFailure();
            System.err.println(msgcat.getMessage("patchProFailed", "Error: PatchPro failed: ") 
                                   + t.getMessage());
        } else {
            System.err.println("Error: Event source not PatchProModel");
        }

        done = true;
    }

    /**
     * change the user name
     */

    public void changeUserName(String proposed) {

        // A missing current value is treated as an error and nothing is written. An empty name
        // from a bare -u is compared and stored like any other value.
        String userName = "patchpro.sun.user";
        String currentName = properties.getProperty(userName);

        if (currentName != null) {
            if (currentName.compareTo(proposed) != 0) {
                setAppropriateProperty(userName, proposed);
                try {
                    properties.update(userName, proposed);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }
            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalUserName",
                                        "Specified user name is identical to the one in effect - No action necessary."));
            }
        } else {
            System.err.println(msgcat
                    .getMessage("errChangeUserName", "Error - failed to change user name."));
        }
    }

    /**
     * Writes one property value. With -o, the value goes to both the class-specific and the
     * host-specific property for associateStr; otherwise it is set as a plain property. Callers
     * follow it with properties.update for the same pair.
     */
    private void setAppropriateProperty( String propertyName, String propertyValue ) {

        // if "-o" was used then set the class and host specific properties

        if ( hasAssociate ) {
            properties.setClassSpecificProperty( associateStr, propertyName, propertyValue );
            properties.setHostSpecificProperty( associateStr, propertyName, propertyValue );
        } else {
            properties.setProperty( propertyName, propertyValue );
        }
    }


    /**
     * change the proxy user name
     */

    public void changeProxyUserName(String proposed) {

        // Calls update before setProperty and does not go through setAppropriateProperty, so -o
        // has no effect here. A missing current value is not an error: the name is written in both
        // branches, and only an identical value is skipped.
        String userName = "patchpro.proxy.user";
        String currentName = properties.getProperty(userName);

        if (currentName != null) {
            if (currentName.compareTo(proposed) != 0) {
                try {
                    properties.update(userName, proposed);
                    properties.setProperty(userName, proposed);
                } catch (PatchPropertyException ppe) {
                    System.err.println(ppe.getMessage());
                }
            } else {
                System.out
                        .println(msgcat
                                .getMessage("isIdenticalProxyUserName",
                                        "Specified proxy user name is identical to the one in effect - No action necessary."));
            }
        } else {
            try {
                properties.update(userName, proposed);
                properties.setProperty(userName, proposed);
            } catch (PatchPropertyException ppe) {
                System.err.println(ppe.getMessage());
            }
        }
    }


    /**
     * Each argument is "name=value", split at the first '=', so "a=b=c" sets a to "b=c". A bare
     * name reads its value from standard input. Arguments are applied one at a time, so an unknown
     * name stops processing while earlier updates remain.
     */
    private void setProperties(Vector args) throws PatchProException {

        String name;

        try {
            Enumeration e = args.elements();

            while (e.hasMoreElements()) {
                String arg = (String) e.nextElement();
                String value;
                int epos = arg.indexOf('=');
                if (epos >= 0) {
                    name = arg.substring(0, epos);
                    value = arg.substring(epos + 1);
                } else {
                    name = arg;
                    PropertyInfo pi = properties.getPropertyInfo(name);
                    // On a terminal the property description serves as the prompt, and echo is
                    // turned off while a secret value is typed; otherwise the line is read with no
                    // prompt.
                    if (TTY.isaTTY()) {
                        System.err.print(pi.getDescription() + ": ");
                        if (pi.getSecretFlag())
                            TTY.echoOff();
                        value = readLine();
                        // Echo is restored and a newline printed, since the Enter key was not
                        // echoed while echo was off.
                        if (pi.getSecretFlag()) {
                            TTY.echoOn();
                            System.err.println();
                        }
                    } else {
                        value = readLine();
                    }
                }
                properties.update(name, value);
            }
        } catch (PatchPropertyNotFoundException pnfe) {
            throw new PatchProException(pnfe.getLocalizedMessage());
        }

    }


    /**
     * The argument "=" prints a report of every public property, ordered by the TreeSet's natural
     * ordering of PropertyInfo; any other argument prints the effective value of that one
     * property. An unknown name ends the loop with a PatchProException.
     */
    private void displayProperties(Vector args) throws PatchProException {
        try {
            Enumeration e = args.elements();
            while (e.hasMoreElements()) {
                String arg = (String) e.nextElement();
                if (arg.equals("=")) {
                    PropertyInfo[] pis = properties.getAllPropertyInfos();
                    Collection pm = new TreeSet();
                    for (int i = 0; i < pis.length; i++) {
                        if (pis[i].getPublicFlag()) {
                            pm.add(pis[i]);
                        }
                    }
                    PropertyInfo.report(System.out, pm);
                } else {
                    PropertyInfo pi = properties.getPropertyInfo(arg);
                    System.out.println(pi.getEffectiveValueForDisplay());
                }
            }
        } catch (PatchPropertyNotFoundException pnfe) {
            throw new PatchProException(pnfe.getLocalizedMessage());
        }
    }

    /**
     * Reverts each named property with unUpdateProperty in argument order; an unknown name aborts
     * the rest.
     */
    private void unsetProperties(Vector args) throws PatchProException {
        try {
            Enumeration e = args.elements();
            while (e.hasMoreElements()) {
                String arg = (String) e.nextElement();
                properties.unUpdateProperty(arg);
            }
        } catch (PatchPropertyNotFoundException pnfe) {
            throw new PatchProException(pnfe.getLocalizedMessage());
        }
    }

    /**
     * Created on first use and kept, so input buffered from System.in by one read stays available
     * to the next prompt.
     */
    private BufferedReader stdin = null;

    /**
     * Returns the next line of standard input, or null at end of input, wrapping read errors in
     * PatchProException.
     */
    private String readLine() throws PatchProException {
        if (stdin == null) {
            stdin = new BufferedReader(new InputStreamReader(System.in));
        }
        try {
            return stdin.readLine();
        } catch (IOException i) {
            throw new PatchProException(i);
        }
    }


}
