package com.sun.web.console.admin;

import com.sun.management.services.common.CCServiceLibrary;
import com.sun.web.console.config.ConsoleConfigFactory;
import com.sun.web.console.config.ConsoleConfigRegistrationResolver;
import com.sun.web.console.config.ConsoleConfigRegnot;
import com.sun.web.console.config.ConsoleConfigService;
import com.sun.web.console.config.SectionedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * A class to perform 'list' subcommand functions.
 * All error messages are displayed through console error logging
 * mechansim as well as display framework.
 */
public class WebAdminList {

    //
    // Class constants.
    //

    private static final String FS = File.separator;

    /**
     * Length of the "option_" prefix carried by login module option properties. It is used to
     * strip the prefix before display.
     */
    private static final int REG_PROP_OPTION_PREFIX_LEN =
        "option_".length();

    /**
     * All three state markers are nine characters wide, which keeps the third column aligned.
     */
    private static final String STATE_RUNNING = "[running]";
    private static final String STATE_STOPPED = "[stopped]";
    private static final String STATE_REGNOT  = "[regnot ]";

    //
    // Private instance variables
    //

    /**
     * List of all properties.
     */
    private Properties env = null;

    /**
     * Date format.
     */
    private SimpleDateFormat sdf = null;

    /**
     * The path of console configuration directory.
     */
    private String conf_dir = null;

    /**
     * The name of console instance.
     */
    private String inst_name = null;

    /**
     * The path of plugins registration directory.
     */
    private String prereg_dir = null;

    /**
     * List of common utilities.
     */
    private WebAdminUtil util = null;

    //
    // Constructor.
    //

    /**
     * Constructor.
     *
     * @param envProps The property bag.
     * @param adminUtil Common utilities.
     */
    public WebAdminList(Properties envProps, WebAdminUtil adminUtil)
        throws WebAdminException {

        this.env = envProps;
        util = adminUtil;

        // Format of timestamp
        sdf = new SimpleDateFormat("MM/dd/yy HH:mm:ss");

        conf_dir  = env.getProperty("console_conf");
        inst_name = env.getProperty("console_instance");
        // The pre-registration directory is <console_conf>/<console_instance>/prereg, taken from
        // the environment properties.
        prereg_dir = conf_dir + FS + inst_name + FS + "prereg";
    }

    //
    // Public API.
    //

    /**
     * The entry point for the implementation for the list subcommand.
     */
    public void list(boolean bApp, boolean bLib, boolean bMod, boolean bPro,
                     boolean bDetail, boolean bRegnot)
        throws WebAdminException {

        ConsoleConfigRegnot ccn = new ConsoleConfigRegnot(prereg_dir);
        ConsoleConfigRegistrationResolver ccrr =
            new ConsoleConfigRegistrationResolver(env);

        SectionedProperties cache = null;

        // Load the pre-registration data if we process --regnot option,
        // otherwise the registration cache.
        if (bRegnot) {
            // With --regnot all data comes from the pre-registration directory, and the instance
            // does not have to be configured.
            try {
                cache = ccn.loadAll();
            } catch (Exception ex) {
                throw new WebAdminException("list_err_03",
                                            ex.getLocalizedMessage());
            }
        } else {
            // Check if console is configured.
            if (!util.isInstanceConfigured(env)) {
                throw new WebAdminException("comm_err_12");
            } else if (bLib || bMod || bPro) {
                // The registration cache is read only for libraries, modules or properties. Web
                // modules come from the admin server instead.
                try {
                    cache = ccrr.loadCache();
                } catch (Exception ex) {
                    throw new WebAdminException("list_err_03",
                                                ex.getLocalizedMessage());
                }
            }
        }

        // Print web modules information.
        if (bApp) {
            SectionedProperties sp = null;
            Properties [] pa = null;
            boolean bAdmin = true;
            if (bRegnot) {
                sp = cache.select("webapp-");
            } else {
                // Only a return of 0 counts as an administrator. Other users get no web module
                // data, and printWebModules then reports list_err_07.
                bAdmin = (CCServiceLibrary.isUserAdmin() == 0);
                if (bAdmin) {
                    sp = loadWebappCache(ccrr);
                }
            }
            if (sp != null) {
                pa = getPropertiesList(sp);
            }
            printWebModules(pa, bDetail, bRegnot, bAdmin);
        }

        // Print common libraries information.
        if (bLib) {
            // The cache was loaded above whenever bLib, bMod or bPro is set, in either mode.
            SectionedProperties sp = cache.select("jar-");
            Properties [] pa = getPropertiesList(sp);
            printLibraries(pa, bDetail, bRegnot);
        }

        // Print login modules information.
        if (bMod) {
            SectionedProperties sp = cache.select("loginmodule-");
            Properties [] pa = getPropertiesList(sp);
            sortLoginModules(pa);
            printLoginModules(pa, bDetail, bRegnot);
        }

        // Print console properties information.
        if (bPro && !bRegnot) {
            // Only the first jvmoptions block is printed. Properties are never listed in --regnot
            // mode.
            SectionedProperties sp = cache.select("jvmoptions-");
            Properties [] pa = getPropertiesList(sp);
            if ((pa != null) && (pa.length > 0)) {
                printJvmProperties(pa[0]);
            }

            // Load service properties
            String path = conf_dir + FS + inst_name + FS + "service.properties";
            FileInputStream fis = null;
            WebAdminException wex = null;
            Properties pr = new Properties();
            try {
                // A missing service.properties leaves pr empty, so printServiceProperties prints
                // nothing, not even its header.
                File fSvc = new File(path);
                if (fSvc.exists()) {
                    fis = new FileInputStream(fSvc);
                    pr.load(fis);
                }
            } catch (Exception ex) {
                wex = new WebAdminException("add_err_13",
                                        ex.getLocalizedMessage());
            }
            // The stream is closed whether or not load succeeded. Close errors are ignored.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {}
            }
            if (wex != null) {
                throw wex;
            }
            printServiceProperties(pr);
        }
    }

    //
    // Private methods.
    //

    private void printWebModules(Properties [] ps,
                                 boolean bDetail, boolean bRegnot,
                                 boolean bAdmin) {

        // Exit if the list is empty.
        if ((ps == null) || (ps.length == 0)) {
            // An empty list still prints a blank line and a message. The message differs for
            // non-administrators, whose list is always null.
            skipLine();
            if (bAdmin) {
                printLine("list_err_04");
            } else {
                printLine("list_err_07");
            }
            return;
        }

        // Calculate the lengths of avaialbe columns.
        int [] lens = getColumnWidths(ps, "context");

        // Print the header of the list.
        skipLine();
        if (bRegnot) {
            printLine("list_err_21");
        } else {
            printLine("list_err_22");
        }
        skipLine();

        // Process the list.
        for (int i = 0; i < ps.length; i++) {
            Properties p = ps[i];
            // context must be present. Its leading slash is dropped for display, and it stands in
            // for appname when appname is missing or empty.
            String xn = p.getProperty("context");
            if (xn.startsWith("/")) {
                xn = xn.substring(1);
            }
            String an = p.getProperty("appname");
            if ((an == null) || (an.length() == 0)) {
                an = xn;
            }
            // No "enabled" property means the entry is only pre-registered. "true" in any case
            // means running, and any other value means stopped.
            String sn = STATE_REGNOT;
            String st = p.getProperty("enabled");
            if (st != null) {
                if (st.equalsIgnoreCase("true")) {
                    sn = STATE_RUNNING;
                } else {
                    sn = STATE_STOPPED;
                }
            }
            // Pads to the column width: width 10 and "abc" gives "abc" plus 7 spaces. Widths never
            // exceed 16, so 16 spaces always suffice; longer values are not cut.
            if (an.length() < lens[0]) {
                an = an + "                ";
                an = an.substring(0, lens[0]);
            }
            if (xn.length() < lens[1]) {
                xn = xn + "                ";
                xn = xn.substring(0, lens[1]);
            }
            printEntityLine(an, xn, sn);
            if (bDetail) {
                printTimeStamp(p, bRegnot);
                String loc = p.getProperty("location");
                printDetailLine("list_err_18", loc);
                String debug = p.getProperty("debug");
                if ((debug != null) && (debug.length() > 0)) {
                    printDetailLine("list_err_13", debug);
                }
                String system = p.getProperty("system");
                // An unset or empty system flag is shown as false.
                if ((system == null) || (system.length() == 0)) {
                    system = "false";
                }
                printDetailLine("list_err_11", system);
                skipLine();
            }
        }
    }

    private void printLibraries(Properties [] ps, boolean bDetail,
                                boolean bRegnot) {

        // Exit if the list is empty.
        if ((ps == null) || (ps.length == 0)) {
            skipLine();
            printLine("list_err_05");
            return;
        }

        // Calculate the lengths of avaialbe columns.
        int [] lens = getColumnWidths(ps, "id");

        // Print header.
        skipLine();
        printLine("list_err_23");
        skipLine();

        for (int i = 0; i < ps.length; i++) {
            Properties p = ps[i];
            String id = p.getProperty("id");
            String an = p.getProperty("appname");
            String ln = p.getProperty("location");
            // appname and id must be present in every library entry.
            if (an.length() < lens[0]) {
                an = an + "                ";
                an = an.substring(0, lens[0]);
            }
            if (id.length() < lens[1]) {
                id = id + "                ";
                id = id.substring(0, lens[1]);
            }
            printEntityLine(an, id, ln);
            if (bDetail) {
                printTimeStamp(p, bRegnot);
                String system = p.getProperty("system");
                if ((system != null) && (system.length() > 0)) {
                    printDetailLine("list_err_11", system);
                }
                skipLine();
            }
        }
    }

    private void printLoginModules(Properties [] ps, boolean bDetail,
                                   boolean bRegnot) {

        // Exit if the list is empty.
        if ((ps == null) || (ps.length == 0)) {
            skipLine();
            printLine("list_err_06");
            return;
        }

        // Calculate the lengths of avaialbe columns.
        int [] lens = getColumnWidths(ps, "service");

        // Print header.
        skipLine();
        printLine("list_err_24");
        // last_service starts empty, so the first group gets a blank line before it. After that, a
        // blank line separates each change of service, compared on the padded names and ignoring
        // case.
        String last_service = "";

        for (int i = 0; i < ps.length; i++) {
            Properties p = ps[i];
            String id = p.getProperty("id");
            String sn = p.getProperty("service");
            String an = p.getProperty("appname");
            if (an.length() < lens[0]) {
                an = an + "                ";
                an = an.substring(0, lens[0]);
            }
            if (sn.length() < lens[1]) {
                sn = sn + "                ";
                sn = sn.substring(0, lens[1]);
            }
            if (!sn.equalsIgnoreCase(last_service)) {
                skipLine();
                last_service = sn;
            }
            printEntityLine(an, sn, id);
            if (bDetail) {
                printTimeStamp(p, bRegnot);
                String cn = p.getProperty("class");
                printDetailLine("list_err_14", cn);
                String behavior = p.getProperty("behavior");
                printDetailLine("list_err_15", behavior);
                String order = p.getProperty("order");
                // A missing or empty order is displayed as 0.
                if ((order == null) || (order.length() == 0)) {
                    order = "0";
                }
                printDetailLine("list_err_17", order);
                // Options print in Properties enumeration order, which is hash order, not sorted.
                // For example, option_debug prints as debug.
                Enumeration en = p.propertyNames();
                while (en.hasMoreElements()) {
                    String pn = (String)en.nextElement();
                    if (pn.startsWith("option_")) {
                        String vl = p.getProperty(pn);
                        pn = pn.substring(REG_PROP_OPTION_PREFIX_LEN);
                        printDetailLine("list_err_16", pn, vl);
                    }
                }
                skipLine();
            }
        }
    }

    private void printJvmProperties(Properties pr) {

        // Exit if the list is empty.
        if ((pr == null) || (pr.size() == 0)) {
            return;
        }

        // Print header.
        skipLine();
        printLine("Persistent Jvm options:");
        skipLine();

        // Values are read as value_1, value_2 and so on. Printing stops at the first missing or
        // empty one, so a gap hides every later value.
        int i = 1;
        boolean sw = true;
        while (sw) {
            // Get the property value. If it is empty, stop printing.
            try {
                String val = pr.getProperty("value_"+i);
                if ((val != null) && (val.length() > 0)) {
                    printEntityLine(val);
                } else {
                    sw = false;
                }
            } catch (Exception ex) {
                sw = false;
            }
            i++;
        }
    }

    private void printServiceProperties(Properties pr) {

        // Exit if the list is empty.
        if ((pr == null) || (pr.size() == 0)) {
            return;
        }

        // Print header.
        skipLine();
        printLine("list_err_25");
        skipLine();

        // Keys come out in hash table order, not file order. Names shorter than 16 characters are
        // padded to 16.
        Set s = pr.keySet();
        Iterator it = s.iterator();
        while (it.hasNext()) {
            String name = (String)it.next();
            String value = pr.getProperty(name);
            if (name.length() < 16) {
                name = name + "                ";
                name = name.substring(0, 16);
            }
            if (value == null) {
                value = "(null)";
            }
            printEntityLine(name, value);
        }
        skipLine();
    }

    private SectionedProperties loadWebappCache(
        ConsoleConfigRegistrationResolver ccrr) throws WebAdminException {

        ConsoleConfigService service = null;
        SectionedProperties sp = null;

        // Initialize the configuration settings from console instance.
        try {
            // Each step maps its failure to its own message id: initialization to comm_err_02,
            // connection to comm_err_07, and loading to list_err_02.
            ConsoleConfigFactory factory = new ConsoleConfigFactory();
            service = factory.createConsoleConfigService(env, inst_name);
            service.initialize();
        } catch (Exception ex) {
            throw new WebAdminException("comm_err_02",
                                        ex.getLocalizedMessage());
        }

        // Connect to admin server.
        try {
            service.connectAdmin();
        } catch (Exception ex) {
            throw new WebAdminException("comm_err_07",
                                        ex.getLocalizedMessage());
        }

        // Call ccrr service.
        try {
            sp = ccrr.loadWebappCache(service);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                service.disConnectAdmin();
            } catch (Exception dex) {}
            throw new WebAdminException("list_err_02",
                                        ex.getLocalizedMessage());
        }

        // Disconnect failures are ignored once the cache has been read.
        try {
            service.disConnectAdmin();
        } catch (Exception ex) {}

        return sp;
    }

    private Properties[] getPropertiesList(SectionedProperties sp) {

        // The array is sized from sp.size() and filled in blockNames order.
        Properties [] pa = new Properties[sp.size()];
        Iterator it = sp.blockNames();
        int i = 0;
        while (it.hasNext()) {
            String key = (String) it.next();
            pa[i] = sp.getBlock(key);
            i++;
        }
        return pa;
    }

    /**
     * A simple sort for login modules. The order of sort is first by service
     * name and then by the order of modules.
     *
     * @param pl Array of login modules.
     */
    private void sortLoginModules(Properties [] pl) {

        // Reorders pl in place by adjacent swaps on getLoginModuleSortKey, ignoring case. Arrays
        // of 0 or 1 entries are left unchanged.
        if (pl.length > 1) {
            Properties tprop = null;
            int num = pl.length;
            for (int i = 0; i < num; i++) {
                for (int j = 0; j < (num - 1); j++) {
                    String k1 = getLoginModuleSortKey(pl[j]);
                    String k2 = getLoginModuleSortKey(pl[j+1]);
                    if (k1.compareToIgnoreCase(k2) > 0) {
                        tprop = pl[j];
                        pl[j] = pl[j+1];
                        pl[j+1] = tprop;
                    }
                }
            }
        }
    }

    /**
     * Method to form the key of the array element which is used to
     * sort the elements of login modules. Key consists of the name
     * of service and the order of the module within that service.
     */
    private String getLoginModuleSortKey(Properties pr) {
        String name = pr.getProperty("service");
        String temp = pr.getProperty("order");
        int order = 0;
        try {
            order = Integer.parseInt(temp);
        } catch (Exception ex) {}
        // A missing, unparsable, zero or negative order becomes 9999, placing the module after
        // numbered ones of the same service.
        if (order <= 0) {
            order = 9999;
        }
        // Adding 10000 and dropping the first digit zero-pads the order to four digits. Order 7
        // gives 10007, then "0007", so a key such as "other-0007" compares correctly as text for
        // orders 1 to 9999.
        order += 10000;
        String sOrder = Integer.toString(order).substring(1);
        return name + "-" + sOrder;
    }

    /**
     * It converts the timestamp into the date format and prints it if it exists
     * in a property bag.
     *
     * @param p A property bag to analyze.
     * @param bRegnot True if regnot parameter is set.
     */
    private void printTimeStamp(Properties p, boolean bRegnot) {

        String tm = null;
        String stime = p.getProperty("timestamp");
        if ((stime != null) && (stime.length() > 0)) {
            try {
                // A non-numeric, zero or negative timestamp prints nothing. Dates are formatted
                // with sdf in the default time zone.
                long ltime = Long.parseLong(stime);
                if (ltime > 0) {
                    tm = sdf.format(new Date(ltime));
                    printDetailLine("list_err_10", tm);
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * For given array of entity properties it calculates lengths for two
     * columns - application name and the 2nd column name passed into the
     * method as 'prop2' argument. Each length is calculated by the length
     * of the longest value and its maximum is limited to 16 characters.
     *
     * @param ps Array of property bags to be displayed in the table.
     * @param prop2 The name of the property which corresponds to the
     *              second column of the list.
     */
    private int[] getColumnWidths(Properties [] ps, String prop2) {
        // A missing or empty appname is measured as context, as it is printed. Its leading slash
        // is dropped before measuring, while prop2 may be absent.
        int xlen = 0;
        int ilen = 0;
        for (int i = 0; i < ps.length; i++) {
            String xn = ps[i].getProperty("appname");
            if ((xn == null) || (xn.length() == 0)) {
                xn = ps[i].getProperty("context", "");
            }
            if (xn.startsWith("/")) {
                xn = xn.substring(1);
            }
            if (xn.length() > xlen) {
                xlen = xn.length();
            }
            String id = ps[i].getProperty(prop2);
            if ((id != null) && (id.length() > ilen)) {
                ilen = id.length();
            }
        }
        // The cap of 16 matches the 16 spaces that callers append when padding.
        if (xlen > 16) {
            xlen = 16;
        }
        if (ilen > 16) {
            ilen = 16;
        }
        int [] widths = new int[2];
        widths[0] = xlen;
        widths[1] = ilen;
        return widths;
    }

    //
    // Output methods. All text messages are printed on the console.
    //

    private void skipLine() {
        System.out.println(" ");
    }

    private void printLine(String id) {
        // WebAdminException is used only to look up the localized text for a message id. It is
        // never thrown here.
        WebAdminException wex = new WebAdminException(id);
        System.out.println(wex.getLocalizedMessage());
    }

    private void printDetailLine(String id, String arg1) {
        WebAdminException wex = new WebAdminException(id, arg1);
        // Detail lines are indented 8 spaces, beneath entity lines indented 4.
        System.out.println("        " + wex.getLocalizedMessage());
    }

    private void printDetailLine(String id, String arg1, String arg2) {
        WebAdminException wex = new WebAdminException(id, arg1, arg2);
        System.out.println("        " + wex.getLocalizedMessage());
    }

    private void printEntityLine(String arg1) {
        System.out.println("    " + arg1);
    }

    private void printEntityLine(String arg1, String arg2) {
        System.out.println("    " + arg1 + "  " + arg2);
    }

    private void printEntityLine(String arg1, String arg2, String arg3) {
        // Columns are separated by two spaces.
        System.out.println("    " + arg1 + "  " + arg2 + "  " + arg3);
    }
}
