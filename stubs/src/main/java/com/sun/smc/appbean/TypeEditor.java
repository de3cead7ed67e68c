package com.sun.smc.appbean;

/**
 * Stand-in for the application bean library's type editor (com.sun.smc.appbean): the names of
 * a legacy application's types, as the tool that launches legacy applications reads them.
 */
public class TypeEditor {

    public static final int CLI = 0;
    public static final int XAPP = 1;

    private static final String[] tags = { "CLI", "XAPP" };

    public static String getAsText(int type) {
	return type >= 0 && type < tags.length ? tags[type] : null;
    }
}
