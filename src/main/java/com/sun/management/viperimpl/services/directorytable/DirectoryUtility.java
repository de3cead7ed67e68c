package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.AdminException;
import com.sun.management.viperimpl.services.directorytable.common.AdminProps;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/** Common utilities for directory tables, such as column comparison
 *  and access to the server properties.
 */

public class DirectoryUtility
{
    // common defaults
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_ISMASTER = "check";
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_PWDIR = "/etc";
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_ALIASES = "/etc/mail/aliases";
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_DIR = "/etc"; // directory immediately contains service table 
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_MAKEPATH = "/var/yp"; // parent directory containing make file
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_MAKEFILE = "Makefile";
    public static final String DEFAULT_DIRECTORY_TABLE_NIS_UPDATESCHEDULE = "always";

    /** Compares two column values according to the match flags:
     * bit 8 compares the strings in reverse order, bit 4 numerically and
     * bit 2 as addresses. Returns 0 if none of these bits is set.
     */
    protected static int compareColumns(String val1, String val2, int match)
    {
	int cmpval = 0;

	if ((match & 8) == 8)
	{
	    cmpval = val2.compareTo(val1);
	}
	else if ((match & 4) == 4)
	{
	    cmpval = Integer.valueOf(val1).intValue() - Integer.valueOf(val2).intValue();
	}
	else if ((match & 2) == 2)
	{
	    cmpval = DirectoryTableLibrary.addressCompare(val1, val2);
	}

	return cmpval;
    }

    /** Utility to obtain a property value; a thin wrapper around the
      * admin server properties.
      */
    protected static String getDirectoryTableProperty (String propertyname) throws AdminException {

	AdminProps props = new AdminProps("admin.server.properties", "AdminServer.properties", AdminProps.ADMIN_PROP_MODE_READ);
	return props.getAdminProp(propertyname);
    }

    /** Returns the list version of the admin property from the
     * AdminServer.properties file.
     */
    protected static Vector getDirectoryTablePropertyList (String propertyname) throws AdminException {

	AdminProps props = new AdminProps("admin.server.properties", "AdminServer.properties", AdminProps.ADMIN_PROP_MODE_READ);
	return props.getAdminPropList(propertyname);
    }

    /** Returns the domain name from a context: the text between the
     *  first and the second slash (or the end of the context).
     *  Returns an empty string if the context has no slash.
     */
    protected static String getDomainFromContext(String context)
    {
	int start = 0;
	int end = 0;
	String domain = new String("");

	int index = context.indexOf("/");
	if (index == -1)
	{
	    return domain;
	}

	if (index == context.length())
	{
	    return domain;
	}

	start = index + 1;

	index = context.indexOf("/",start);

	if (index == -1)
	{
	    // find domain when you have /domain
	    end = context.length();
	}
	else
	{
	    // find domain when you have /domain/table
	    end = index;
	}

	if ((end - start) > 0)
	{
	    domain = context.substring(start, end);
	}

	return domain;
    }

    protected static String getServerFromContext(String context)
    {
	int start = 0;
	int end = 0;
	String myhostname;
	try {
	    myhostname = InetAddress.getLocalHost().getHostName();
	} catch (UnknownHostException e1) {
	    myhostname = new String("");
	}
	// get the server from context
	int index = context.indexOf("/");
	if (index == -1)
	{
	    end = start + context.length();
	}
	else
	{
	    end = start + index;
	}

	if ((end - start) > 0)
	{
	    myhostname = context.substring(start, end);
	}
	return myhostname;
    }

    /** Sets a property and saves the admin server properties.
     */
    protected static void setDirectoryTableProperty(String propertyname, String value) throws AdminException
    {
	AdminProps props = new AdminProps("admin.server.properties", "AdminServer.properties", AdminProps.ADMIN_PROP_MODE_WRITE);
	props.putAdminProp(propertyname, value);
	props.saveAdminProps("Management Server Properties - Do Not Edit");
    }
}
