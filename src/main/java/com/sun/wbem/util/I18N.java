package com.sun.wbem.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the WBEM tools, from resource bundles of the default locale: the tool's own
 * bundle (set by the tool at its start) or a named one. A key a bundle lacks is shown as it is.
 */
public class I18N {

    private static String resourceName;

    public static void setResourceName(String name) {
	resourceName = name;
    }

    public static String loadString(String key) {
	return loadString(key, resourceName);
    }

    public static String loadString(String key, String bundleName) {
	try {
	    return ResourceBundle.getBundle(bundleName).getString(key);
	} catch (MissingResourceException e) {
	    return key;
	}
    }

    /**
     * The text of key with {0} replaced by arg.
     */
    public static String loadStringFormat(String key, String arg) {
	return MessageFormat.format(loadString(key), new Object[] {arg});
    }
}
