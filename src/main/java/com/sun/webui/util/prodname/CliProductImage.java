/*
 * Turns one command-line request into product image generation. main treats args[0] as the command
 * name shown in usage text and args[1] as a single string holding every option joined by
 * ARG_SEPARATOR. It splits that string, reads each option once through getOptionValue, checks that
 * type, name and output are present, and then passes them, with the optional resource path and
 * debug flag, to ProductImageDriver.generateImages. Each path ends in System.exit: 0 for help or
 * success, 1 for any error, with message text looked up by key through ProductImageException.
 */
package com.sun.webui.util.prodname;

public class CliProductImage {


	//////////////////////////////////////////////////////////////////
	// Command name
	public static final String COMMAND = "pngomatic";

	//////////////////////////////////////////////////////////////////

	// Image type names
	public static final String PRIMARY = "primary";
	public static final String SECONDARY = "secondary";
	public static final String VERSION = "version";
	public static final String LOGIN = "login";
	public static final String ALL = "all";

	//////////////////////////////////////////////////////////////////
	private static final int ERROR = 0;
	private static final int WARN = 1;
	private static final int INFO = 2;

	// Command line argument handling
	private static final String ARG_SEPARATOR = "_WxS_";
	private static final String TYPE_OPT_SHORT = "-t";
	private static final String TYPE_OPT_LONG = "--type";
	private static final String NAME_OPT_SHORT = "-n";
	private static final String NAME_OPT_LONG = "--name";
	private static final String OUT_OPT_SHORT = "-o";
	private static final String OUT_OPT_LONG = "--output";
	private static final String RES_OPT_SHORT = "-r";
	private static final String RES_OPT_LONG = "--resources";
	private static final String DBG_OPT_LONG = "--debug";


	//////////////////////////////////////////////////////////////////

	private boolean debug = false;


	//////////////////////////////////////////////////////////////////

	public static void main(String[] args) {

		String name = null;
		String type = null;
		String out_path = null;
		String res_path = null;

		String opt = null;
		String err = null;

		boolean debug_flag = false;

		// Parse command line arguments.
		
		int stat = 0;

		// Check command line args
		if (args.length == 1) {
			// With only the command name present, usage is printed and the run ends successfully.
			printMsg("usage_cli", args[0]);
			System.exit(0);
		}
		if (args.length < 2) {
			printErr("cli_err_01");
			System.exit(1);
		}

		opt = args[1].trim();
		// The option string is trimmed first, so a blank args[1] also counts as a request for
		// help.
		if (opt.equals("-h") || opt.equals("--help") || opt.length() == 0) {
			// User is only looking for help
			printMsg("usage_cli", args[0]);
			System.exit(0);
		}

		// All options arrive in args[1], joined by a custom separator;
		// split them into an array of alternating options and values:
		//		[0] -t
		//		[1] version...
		//		[2] -n
		//		[3] Product...
		//		[4] -o
		//		[5] ...bar
		String[] opts = (args[1]).split(ARG_SEPARATOR);
		
		err = null;
		opt = null;

		int i = 0;

		// Each value-taking branch moves i past both the option and its value, while --debug moves
		// it by one. For example, [-t, version, --debug, -n, Product] takes i through 0, 2, 3 and
		// 5, and then the loop stops.
		while (i < opts.length) {

			// Only this option token has its quotes removed; values are returned from opts exactly
			// as they appear.
			opt = stripQuotes(opts[i]);

			if (opt.equals(TYPE_OPT_SHORT) || opt.equals(TYPE_OPT_LONG)) {
				i++;
				type = getOptionValue(i, opts, TYPE_OPT_LONG, type);
				i++;
			}
			else if (opt.equals(NAME_OPT_SHORT) || opt.equals(NAME_OPT_LONG)) {
				i++;
				name = getOptionValue(i, opts, NAME_OPT_LONG, name);
				i++;
			}
			else if (opt.equals(OUT_OPT_SHORT) || opt.equals(OUT_OPT_LONG)) {
				i++;
				out_path = getOptionValue(i, opts, OUT_OPT_LONG, out_path);
				i++;
			}
			else if (opt.equals(RES_OPT_SHORT) || opt.equals(RES_OPT_LONG)) {
				i++;
				res_path = getOptionValue(i, opts, RES_OPT_LONG, res_path);
				i++;
			}
			else if (opt.equals(DBG_OPT_LONG)) {
				i++;
				debug_flag = true;
			}
			else {
				// Any token that is not a known option ends the run, including a value with no
				// option before it.
				printErr("cli_err_02", opt);
				System.exit(1);
			}
		}

		// Check required arguments
		if (type == null || type.length() == 0) {
			// The resource path is not checked here and may reach the driver as null.
			printErr("cli_err_03");
			System.exit(1);
		}
		if (name == null || name.length() == 0) {
			printErr("cli_err_04");
			System.exit(1);
		}
		if (out_path == null || out_path.length() == 0) {
			printErr("cli_err_05");
			System.exit(1);
		}

		try {
			ProductImageDriver pid = new ProductImageDriver(res_path, debug_flag);
			pid.generateImages(type, name, out_path);
		}
		catch (Exception ex) {
			printErr("cli_err_06", ex.getLocalizedMessage());
			System.exit(1);
		}

		// Done
		System.exit(0);

	}	// End of main()


	// Strip quotes
	private static String stripQuotes(String value) {
		// A closing quote is removed only when an opening quote was removed first. For example,
		// "-t" in quotes becomes -t, but -t" followed by a quote stays unchanged.
		if (value.startsWith("\"")) {
			value = value.substring(1);
			if (value.endsWith("\"")) {
				value = value.substring(0,value.length() - 1);
			}
		}
		return value;
	}

	// Get the corresponding option value
	private static String getOptionValue(int i, String[] opts, 
				String optlong, String prev_value) {
		// ensure there is something after the option
		if (i >= opts.length) {
			// substring(2) drops the leading "--", so --type is reported as "type".
			printErr("cli_err_07", optlong.substring(2));
			System.exit(1);
		}
		// ensure value is not another dash-option
		if (opts[i].startsWith("-")) {
			// A value that begins with a dash is read as a missing value, so "-o -n" reports
			// output as missing.
			printErr("cli_err_07", optlong.substring(2));
			System.exit(1);
		}
		if (prev_value != null) {
			// A non-null prev_value means the option was already given earlier, and a repeat is
			// rejected.
			printErr("cli_err_08", optlong.substring(2));
			System.exit(1);
		}
		return opts[i];
	}

	// Print error message
	private static void printErr(String key) {
		// Error text goes to standard error, while printMsg writes to standard output.
		ProductImageException pie = 
			new ProductImageException(key);
		System.err.println(pie.getLocalizedMessage());
	}

	private static void printErr(String key, String arg) {
		ProductImageException pie = 
			new ProductImageException(key, arg);
		System.err.println(pie.getLocalizedMessage());
	}

	// Print message
	private static void printMsg(String key, String arg) {
		ProductImageException pie = 
			new ProductImageException(key, arg);
		System.out.println(pie.getLocalizedMessage());
	}

}	// End-of-class
