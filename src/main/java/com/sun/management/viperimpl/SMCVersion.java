/*
 * Fixed version constants with helpers that format them.
 */
package com.sun.management.viperimpl;

public class SMCVersion
{
	public static final int major = 2;
	public static final int minor = 0;
	public static final int patch = 0;
	public static final String extra = "EA";
	public static final String date = "November, 1999";
	public static final String getExtra(boolean firstIsUpper)
	{
		String ret = extra;
		if(firstIsUpper)
		{
			ret = ret.substring(0, 1).toUpperCase() + ret.substring(1);
		}
		return ret;
	}
	public static final String getFullVersion()
	{
		// With the values here this yields "2.0.0 EA": getVersion gives "2.0", then the patch and
		// the extra text follow.
		return getVersion() + "." + patch + " " + getExtra(false);
	}
	public static final String getVersion()
	{
		return major+"."+minor;
	}
	
}
