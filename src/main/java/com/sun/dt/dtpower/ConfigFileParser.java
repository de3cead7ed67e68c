package com.sun.dt.dtpower;

import java.io.CharArrayReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Parses power.conf one line per call. Each parse method sets only the result fields that its line
 * type uses, so the getters can still return values left over from an earlier line.
 * StringIndexOutOfBoundsException serves as the syntax-error signal throughout.
 */
class ConfigFileParser implements PowerManagementBehaviors {

    static final int 
	SYSTEM_THRESHOLD = 0,
	CLASS_THRESHOLD = 1,
	DEVICE_THRESHOLDS = 2,
	AUTOSHUTDOWN = 3,
	STATEFILE = 4,
   	AUTOPM = 5,
   	DEVICE_NAME = 6,
	DEVICE_DEPENDENCY = 7,
	COMMENT = 8,
	UNKNOWN = 9,
    	DESCRIPTION = 10,
	EOF = 63;

    /**
     * CommandFinder is an inner class, so it needs an enclosing instance; a throwaway parser
     * supplies one.
     */
    static CommandFinder finder = (new ConfigFileParser()).new CommandFinder();

    static final String MONITORS_CLASS = "monitors";
    static final String DRIVES_CLASS = "drives";

    static char[] whiteSpaceChars = { ' ', '\t' };
    static String whiteSpace = new String (whiteSpaceChars);
    /**
     * Indexed by the unit letter's position in "smh": s=1, m=60, h=3600 seconds.
     */
    static int[] unitMultipliers = { 1, 60, 3600, 1 };

    LineNumberReader rdr;
    int lineNumber = 0;

    // output of parser
    private int	threshold;
    private boolean enabled1, enabled2;
    private int time1, time2;
    private Device device;
    // string contents of command, if appropriate
    private String string;
    private String theLine; // line being parsed
    private int behavior;
    private int cursor;

    ConfigFileParser() {}

    ConfigFileParser(String configFile) throws IOException {
	rdr = new LineNumberReader(new FileReader(configFile));
    }

    int getBehavior() { return behavior; }
    Device getDevice() { return device; }
    String getLine() { return theLine; }
    String getString() { return string; }
    int getThreshold() { return threshold; }
    int getTime1() { return time1; }
    int getTime2() { return time2; }
    
    /**
     * Reads one line and classifies it by its first token. It returns EOF and closes the reader at
     * end of file. Empty lines and lines starting with '#' count as comments.
     */
    int identifyNext() throws IOException, StringIndexOutOfBoundsException
    {
	String cmd = null;
	theLine = rdr.readLine();
	if (theLine == null) {
	    rdr.close();
	    return EOF;
	}
	lineNumber = rdr.getLineNumber();
	if (!(theLine.length() == 0 || theLine.charAt(0) == '#')) {
	    // if it starts with a "/", assume it's a device name
	    if (theLine.charAt(0) == '/')	
	    	cmd = "/";
	    else {
		StringTokenizer tok = new StringTokenizer(theLine,whiteSpace);

		try {
		    cmd = tok.nextToken();
		} catch (NoSuchElementException e) {
		    // A line holding only spaces or tabs has no token and is reported as a syntax error.
		    throw new StringIndexOutOfBoundsException ();
		}
	    }
	} else {		// must be a comment
	    cmd = "#";
	}

	return finder.getCommandNumber(cmd);
    }

    boolean isEnabled1() { return enabled1; }
    boolean isEnabled2() { return enabled2; }

    /**
     * Test entry point that parses a single device-thresholds line given as the first argument.
     */
    public static void main(String[] args) {
	ConfigFileParser cfp = new ConfigFileParser();

	if (args.length == 0) {
	    System.out.println("Usage: ConfigFileParser <power.conf line>");
	    System.exit(1);
	}

	int result = cfp.parseDevThresholds(args[0]);
	System.out.println("ConfigFileParser: result = " + result);
	System.out.println(cfp.getDevice());
    }

    // Format: autopm {enable | disable | default | unconfigured}
    int parseAutopm(String line) {
	String errorMsg = "invalid syntax";
	        StreamTokenizer st =
	new StreamTokenizer(new CharArrayReader(line.toCharArray()));

	try {
	    // Skips the "autopm" keyword itself.
	    st.nextToken();
	    
	    if (st.nextToken() != st.TT_WORD)
		throw new StringIndexOutOfBoundsException (errorMsg);

	    // Autopm uses behavior codes 5-8, which stay clear of autoshutdown's 0-4. enabled1 is true
	    // only for "enable".
	    if (st.sval.compareTo("enable") == 0) {
		behavior = AUTOPM_ENABLE;
		enabled1 = true;
	    } else if (st.sval.compareTo("disable") == 0) {
		behavior = AUTOPM_DISABLE;
		enabled1 = false;
	    } else if (st.sval.compareTo("default") == 0) {
		behavior = AUTOPM_DEFAULT;
		enabled1 = false;
	    } else if (st.sval.compareTo("unconfigured") == 0) {
		behavior = AUTOPM_UNCONFIGURED;
		enabled1 = false;
	    } else {
		throw new StringIndexOutOfBoundsException (errorMsg);
	    }

	    return AUTOPM;
	} 
	catch(IOException e) {
	    throw new StringIndexOutOfBoundsException (errorMsg);
	}
    }
	

    // Format: autoshutdown  idletime start-time end-time behavior

    int parseAutoshutdown(String line) throws StringIndexOutOfBoundsException
    {
	char c[] = line.toCharArray();

	StreamTokenizer st =
	    new StreamTokenizer(new CharArrayReader(c));

	// Makes '-' an ordinary character, so a negative value becomes a '-' token and fails the
	// number checks.
	st.ordinaryChar('-');

	StringIndexOutOfBoundsException e = 
	    new StringIndexOutOfBoundsException ();
	
	try {
	    st.nextToken();
	    if (st.nextToken() != st.TT_NUMBER) throw e;
	    // The number is truncated toward zero, so "2.9" gives 2.
	    int idleTime = (new Double(st.nval)).intValue();

	    // now we have startTime
	    if (st.nextToken() != st.TT_NUMBER) throw e;
	    int startHour = (new Double(st.nval)).intValue();
	    if (st.nextToken() != ':') throw e;
   	    if (st.nextToken() != st.TT_NUMBER) throw e;
	    int startMinute = (new Double(st.nval)).intValue();
	    if (st.nextToken() != st.TT_NUMBER) throw e;
	    int endHour = (new Double(st.nval)).intValue();
	    if (st.nextToken() != ':') throw e;
   	    if (st.nextToken() != st.TT_NUMBER) throw e;
	    int endMinute = (new Double(st.nval)).intValue();
	    if (st.nextToken() != st.TT_WORD) throw e;

	    String shutdownPrefString = st.sval;

	    if (shutdownPrefString.compareTo("default") == 0) {
		behavior = SHUTDOWN_DEFAULT;
	    }
	    else if (shutdownPrefString.compareTo("shutdown") == 0) {
		behavior = SHUTDOWN_SHUTDOWN;
	    } 
	    else if (shutdownPrefString.compareTo("autowakeup") == 0) {
		behavior = SHUTDOWN_AUTOWAKEUP;
	    }
	    else if (shutdownPrefString.compareTo("noshutdown") == 0) {
		behavior = SHUTDOWN_NOSHUTDOWN;
	    }
	    else if (shutdownPrefString.compareTo("unconfigured") == 0) {
		behavior = SHUTDOWN_UNCONFIGURED;
	    }
	    else {
		throw e;
	    }

	    // Times are stored as minutes since midnight, for example 9:30 gives 9*60+30 = 570. Hours
	    // and minutes are not range-checked.
	    time1 = startHour * 60 + startMinute;
	    time2 = endHour * 60 + endMinute;
	    threshold = idleTime;
	    // "shutdown" sets enabled1 only, while "autowakeup" sets both flags.
	    enabled1 = (behavior == SHUTDOWN_SHUTDOWN) ||
		(behavior == SHUTDOWN_AUTOWAKEUP);
	    enabled2 = (behavior == SHUTDOWN_AUTOWAKEUP);

	    return AUTOSHUTDOWN;
	} catch (IOException e1) {
	    throw e;
	}
    }

    // Format: class-threshold CLASS THRESHOLD
    int parseClassThreshold(String line) throws StringIndexOutOfBoundsException
    {
	StringTokenizer stok = new StringTokenizer(line);
	// Skips the keyword. The line is never empty here because identifyNext already found a token.
	stok.nextToken();		// skip past class-threshold token
	if (!stok.hasMoreTokens())
	    throw new StringIndexOutOfBoundsException ("invalid syntax");

	String token = stok.nextToken();
	if (token.equals(MONITORS_CLASS)) 
	    string = token;
	else if (token.equals(DRIVES_CLASS))
	    string = token;
	else
	    throw new StringIndexOutOfBoundsException ("unrecognized class");

	// Skips two words, the keyword and the class name, before reading the value.
	threshold = parseThreshold(line, 2);
		
	return CLASS_THRESHOLD;
    }
    
    int parseComment(String line) {
	return COMMENT;
    }

    int parseDescription(String line) throws StringIndexOutOfBoundsException {
	char c[] = line.toCharArray();
	int descriptionLen = "description".length();
	// For "description Foo" this gives 15-12 = 3 characters, which is "Foo". A bare "description"
	// gives -1, and the String constructor throws.
	int stringLen = line.length() - (1 + descriptionLen);

	string = new String(c, 1+descriptionLen, stringLen);

	return DESCRIPTION;
    }

    // this represents a EXCL_DEV_PHYS_NAME line.
    int parseDevName(String line) {
	return DEVICE_NAME;
    }

    // Format: device-thresholds DEVICE_NAME (<thr1> <thr2> <thr3>)
    //  or     device-thresholds DEVICE_NAME <thr>
    //  or     device-thresholds DEVICE_NAME always-on
    int parseDevThresholds(String line) throws StringIndexOutOfBoundsException
    {
	
	class ThresholdParser {

	    // Starting at cursor, read a threshold (i.e. "15s") and return
	    // the number of seconds it represents. Values must be positive.
	    int convertThreshold(String token) 
		throws StringIndexOutOfBoundsException {

		char unitAbbr;
		StringBuffer digits = new StringBuffer();

		do {
		    // Reads digits from the shared cursor and leaves it one past the unit letter; "15m"
		    // gives 15*60 = 900. Running off the end of the line throws.
		    unitAbbr = token.charAt(cursor++);
		    if (Character.isDigit(unitAbbr)) {
			digits.append(unitAbbr);
		    } else {
			break;
		    }
		} while (true);

		int thr = 0;
			
		try {
		    thr = Integer.parseInt(digits.toString());
		} catch (Exception e) {
		    // empty or too long digit string is a syntax error
		    throw new StringIndexOutOfBoundsException ();
		}

		int index = "smh".indexOf(unitAbbr);

		if (index == -1)
		    throw new StringIndexOutOfBoundsException ();

		return thr * unitMultipliers[index];
	    }
	}
	
	ThresholdParser tp = new ThresholdParser();

	// Obviously a device-thresholds line. Now parse it.
	// Skip to the name component.
	char c;

	// Assumes the keyword begins in column 0. The character right after it must be a space or tab.
	int index = "device-thresholds".length();
	
	// We want the next char to be whitespace. If not,
	// clearly an error.

	if ((c = line.charAt(index)) == ' ' || c == '\t') {
	    ;// fall through. The usual path.
	} else {
	    // thresholds run directly into word
	    throw new StringIndexOutOfBoundsException ();
	}

	// skip whitespace to start of token wrt cursor

	cursor = index;

	// A line that ends after the keyword or the name throws from charAt, which reports a syntax
	// error.
	while ((c = line.charAt(cursor)) == ' ' || c == '\t') {
	    cursor++;
	}

	// the device name must be a path

	if (line.charAt(cursor) == '/') {
	    ;
	}
	else {
	    throw new StringIndexOutOfBoundsException ();
	}

	// extract this name below in a moment
	index = cursor;
	
	// skip past token: anything but whitespace.
	while (((c = line.charAt(cursor)) != ' ' && (c != '\t'))) {
	    cursor++;
	}

	String devName = line.substring(index,cursor);

	// By now cursor is on the whitespace after the name. 
	// Skip past this whitespace so cursor is on first character.

	index = cursor;
	while (true) {
	    c = line.charAt(cursor);

	    if (c == ' ' || c == '\t') {
		cursor++;
	    } else {
		break;
	    }
	}

	// Matches only when "always-on" starts exactly at the cursor. The length check then rejects
	// anything after it, trailing whitespace included.
	if (line.indexOf("always-on", 
			 cursor) == cursor) {
	    // an "always-on" device
	    if (line.length() != cursor + 
		"always-on".length()) {
		// garbage at end of line.
		throw new StringIndexOutOfBoundsException ();
	    }

	    device = new Device(devName);
	    enabled1 = false;
	    return DEVICE_THRESHOLDS;
	}
	else {		
	    // We've got a threshold(s) list to parse.

	    enabled1 = true;
	    // this should leave cursor on first char of threshold(s)
	    index = cursor;		// snarf index for clarity

	    if (Character.isDigit(line.charAt(cursor))) {
		// This is a 1-component device with only a threshold list
		Cmpt[] cmpts = new Cmpt[1];
		cmpts[0] = new Cmpt();

		device = new Device("", devName, cmpts, 
				tp.convertThreshold(line), 
				Device.DEVICE_BASIS);

		return DEVICE_THRESHOLDS;
	    } else if (line.charAt(cursor) != '(') {
		// Neither a digit, a paren, or the always-on token. Error.
		throw new StringIndexOutOfBoundsException ();
	    }

	    // Must be a multi-component device description.
	    
	    // Holds Cmpt objects describing each component
	    
	    Vector components = new Vector();

	    // Each parenthesized threshold list becomes one component:
	    // (level-1a lev-2a ... lev-za) (level-1b ... level-nb)

	    while (line.charAt(cursor++) == '(') {
		// On 1st char of threshold list
		if (!Character.isDigit(c = line.charAt(cursor))) {
		    // Each group must open with a digit, so an empty "()" is rejected.
		    throw new StringIndexOutOfBoundsException ();
		}
		else {
		    // now parsing a threshold list.
		    index = 0;	// length of list so far

		    Level lvl;
		    Vector levels = new Vector();

		    // Build up vector of Level objs
		    while (line.charAt(cursor) != ')') {
			// convertThreshold moves the cursor past the threshold. A group that is missing its
			// ')' runs off the line and throws.
			lvl = new Level(tp.convertThreshold(line));
			levels.addElement(lvl);
			index++;
			
			// skip whitespace between thresholds.
			while ((c = line.charAt(cursor)) == ' ' || c == '\t') {
			    cursor++;
			}
		    }

		    // Note: cursor is on the closing paren.

		    Cmpt cmpt = new Cmpt (levels);

		    components.addElement(cmpt);
		}

		// step past the closing paren.
		if (++cursor == line.length()) {
		    break;
		}
		else {
		    // skip whitespace
		    while ((c = line.charAt(cursor)) == ' ' || c == '\t') {
			cursor++;
		    }
		}
	    }

	    device = new Device("", devName, components);
	    return DEVICE_THRESHOLDS;
	}
    }

    // automatically parse the next line
    int parseNext() throws IOException, StringIndexOutOfBoundsException
    {
	// identifyNext also stores the line in theLine, which each parser below receives.
	int nextId = identifyNext();

	switch (nextId)
	{
	case COMMENT:
	    return parseComment(theLine);
	case CLASS_THRESHOLD:
	    return parseClassThreshold(theLine);
	case SYSTEM_THRESHOLD:
	    return parseSysThreshold(theLine);
	case DEVICE_THRESHOLDS:
	    return parseDevThresholds(theLine);
	case AUTOSHUTDOWN:
	    return parseAutoshutdown(theLine);
	case AUTOPM:
	    return parseAutopm(theLine);
	case STATEFILE:
	    return parseStatefile(theLine);
	case DEVICE_NAME:
	    return parseDevName(theLine);
	case UNKNOWN:
	    return UNKNOWN;
	case DESCRIPTION:
	    return parseDescription(theLine);
	case EOF:
	    return EOF;
	default:
	    // Recognized keywords without a parser of their own
	    // (device-dependency) are reported as unknown.
	    return UNKNOWN;
	}
    }

    // Format: statefile FILENAME
    int parseStatefile(String line) throws StringIndexOutOfBoundsException
    {
	StreamTokenizer st =
	    new StreamTokenizer(new CharArrayReader(line.toCharArray()));

	// The range '-'..'9' covers '-', '.', '/' and the digits. A name that starts with a digit, '.'
	// or '-' is still read as a number and rejected.
	st.wordChars('-', '9');	// allow hyphens, dots, slashes and digits in names
	st.wordChars('_', '_');

	StringIndexOutOfBoundsException e = 
	    new StringIndexOutOfBoundsException ();

	try {
	    st.nextToken();
	    if (st.nextToken() != st.TT_WORD) throw e;

	    String path = st.sval;

	    // make sure there's nothing else on the line
	    if (st.nextToken() != st.TT_EOF) throw e;
	    
	    string = path;
	    return STATEFILE;
	} catch (IOException e1) {
	    throw e;
	}
    }

    // System threshold line looks like: system-threshold VALUE
    int parseSysThreshold(String line) throws StringIndexOutOfBoundsException
    {
	threshold = parseThreshold(line,1);

	return SYSTEM_THRESHOLD;
    }

    // Format: xxx-threshold WHATEVER thr
    // where thr is a string like "2m", representing some time.
    // Could be a class or system threshold. Skip past "wordsToSkip"
    // words as a crummy way to find the one we want.
    int parseThreshold(String line, int wordsToSkip) 
	throws StringIndexOutOfBoundsException 
    {
	
	StreamTokenizer st = 
	    new StreamTokenizer(new CharArrayReader(line.toCharArray()));

	try {
	    int token = -1;
	    // Keeps hyphenated words such as "system-threshold" and "always-on" as single tokens.
	    st.wordChars('-', '-');
	    // First 1 or 2 thing(s) have been consumed
	    for (int i = 0; i < wordsToSkip; i++) {
		st.nextToken();
	    }
	    token = st.nextToken();

	    if (token == st.TT_WORD) {
		if (st.sval.equals("always-on")) {
		    // "always-on" maps to the largest possible threshold
		    return Integer.MAX_VALUE;
		}
		else {
		    // no idea what this token means.
		    throw new StringIndexOutOfBoundsException();
		}
	    }
	    else if (token != st.TT_NUMBER) {
		// don't understand... something weird going on.
		throw new StringIndexOutOfBoundsException();
	    }
	    
	    // The fractional part is dropped, so "1.5m" gives 1*60 = 60.
	    int timeMagnitude = (int)st.nval;
	    
	    token = st.nextToken();
	    if (token != st.TT_WORD) {  // time unit string
		throw new StringIndexOutOfBoundsException();
	    }

	    int timeUnitIndex = -1;
	    // The unit must be a single letter from s, m or h, for example "2m" gives 120. "2 m" is
	    // accepted too, since the unit is a separate token.
	    if (st.sval.length() != 1 || 
		((timeUnitIndex = 
		  "smh".indexOf(st.sval.charAt(0))) == -1)) {
		throw new StringIndexOutOfBoundsException ("invalid time unit");
	    }
	    // compute multiplier (s,m,h) * magnitude (i.e. 15).
	    threshold = timeMagnitude * unitMultipliers[timeUnitIndex];

	    return threshold;
	}
	catch (IOException e) {
	    throw new StringIndexOutOfBoundsException ("invalid syntax");
	}
    }

    private class CommandDescriptor {
	String cmdName;
	int cmdNumber;

	CommandDescriptor (String cmdName, int cmdNumber) {
	    this.cmdName = cmdName;
	    this.cmdNumber = cmdNumber;
	}
    }
	
    private class CommandFinder {
	/**
	 * Every slot must be filled, because the lookup dereferences each entry.
	 */
	CommandDescriptor[] descriptors = new CommandDescriptor[10];

	CommandFinder () {
	    descriptors[0] = new CommandDescriptor("description", DESCRIPTION);
	    descriptors[1] = new CommandDescriptor("class-threshold", CLASS_THRESHOLD);
	    descriptors[2] = new CommandDescriptor("device-thresholds", DEVICE_THRESHOLDS);
	    descriptors[3] = new CommandDescriptor("#", COMMENT);
	    descriptors[4] = new CommandDescriptor("system-threshold", SYSTEM_THRESHOLD);
	    descriptors[5] = new CommandDescriptor("autopm", AUTOPM);
	    descriptors[6] = new CommandDescriptor("statefile", STATEFILE);
	    descriptors[7] = new CommandDescriptor("autoshutdown", AUTOSHUTDOWN);
	    // Matches only because identifyNext turns any line starting with '/' into the token "/".
	    descriptors[8] = new CommandDescriptor("/", DEVICE_NAME);
	    descriptors[9] = new CommandDescriptor("device-dependency", 
						  DEVICE_DEPENDENCY);
	}

	/**
	 * Exact, case-sensitive match. A name that is not in the table gives UNKNOWN.
	 */
	int getCommandNumber(String cmdName) {
	    int i;

	    for (i = 0; i < descriptors.length; i++) {
		if (descriptors[i].cmdName.equals(cmdName)) {
		    break;
		}
	    }

	    if (i >= descriptors.length) {
		return UNKNOWN;
	    } else {
		return descriptors[i].cmdNumber;
	    }
	}
    }
    
}
