/*
 * Loads one message bundle for the default locale on first use and caches it in a static field.
 * Key lookups go through it, and the key itself is returned when the bundle is null or lacks the
 * key.
 */
package com.sun.management.viperimpl.services.directorytable.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public  class ResourceStrings 
{
    private static ResourceBundle bundle = null;

    private static String bundleName =
	"com.sun.management.viper.resources.ResourceBundle";
    public static ResourceBundle getBundle () 
    {
        // Load default message catalog
        if (bundle == null) 
        {
            bundle = ResourceBundle.getBundle (bundleName, Locale.getDefault());
        }
	    return bundle;
    } 
    public static String getString (String key) 
    {
        // Load default message catalog
        if (bundle == null) 
        {
            bundle = ResourceBundle.getBundle (bundleName, Locale.getDefault());
        }

	    return getString (bundle, key);
    } 

    /**
     * Only the lookup is guarded here; the getBundle calls above are not, so a bundle that can't
     * be found propagates from them.
     */
    public static String getString (ResourceBundle bundle, String key) 
    {
        if (bundle == null) return key;
        try {
            return bundle.getString (key);
        } catch (MissingResourceException e) {
            return key;
        }
    } 
}
