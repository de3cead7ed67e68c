package com.sun.management.viperimpl.services.directorytable;

import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Host facts and value comparisons shared by the directory tables.
 */
public class DirectoryTableLibrary {

    /**
     * The domain of this host: its fully qualified name less the first label ("" when the
     * name has no domain).
     */
    public static String getDomain() throws Exception {
	String name = InetAddress.getLocalHost().getCanonicalHostName();
	int index = name.indexOf('.');
	if (index < 0 || Character.isDigit(name.charAt(name.length() - 1)))
	    return "";
	return name.substring(index + 1);
    }

    /**
     * Compares two dotted IPv4 addresses (or network numbers such as "192.9") part by part as
     * numbers; a shorter address that is a prefix of the other comes first. Values that are not
     * numbers compare as text.
     */
    public static int addressCompare(String addr1, String addr2) {
	StringTokenizer t1 = new StringTokenizer(addr1, ".");
	StringTokenizer t2 = new StringTokenizer(addr2, ".");
	try {
	    while (t1.hasMoreTokens() && t2.hasMoreTokens()) {
		int diff = Integer.parseInt(t1.nextToken()) - Integer.parseInt(t2.nextToken());
		if (diff != 0)
		    return diff;
	    }
	} catch (NumberFormatException e) {
	    return addr1.compareTo(addr2);
	}
	return t1.countTokens() - t2.countTokens();
    }
}
