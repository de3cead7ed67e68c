package com.sun.smc.appbean;

/**
 * Stand-in for the application bean library's category editor (com.sun.smc.appbean): the
 * names of the categories a legacy application is filed under.
 */
public class CategoryEditor {

    public static final int APPLICATION = 0;
    public static final int SYSTEM = 1;
    public static final int NETWORK = 2;
    public static final int STORAGE = 3;

    private static final String[] tags = { "Application", "System", "Network", "Storage" };

    public static String getAsText(int category) {
	return category >= 0 && category < tags.length ? tags[category] : null;
    }
}
