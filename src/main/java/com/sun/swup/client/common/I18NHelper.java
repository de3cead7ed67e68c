/*
 * Looks up localized strings from a resource bundle named "strings" by default, loaded for the
 * default locale with the class loader of the class passed in. A failed or skipped load leaves the
 * bundle null; getString then catches the failure and returns "[MISSING RESOURCE: key]", and
 * format feeds whatever getString returns to MessageFormat, e.g. a pattern "{0} files" with {3}
 * gives "3 files".
 */
package com.sun.swup.client.common;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NHelper {
    private static String DEFAULT_IDENTIFIER = "strings";
    private ResourceBundle bundle = null;

    public I18NHelper(Class inParentClass) {
        this(inParentClass, DEFAULT_IDENTIFIER);
    }

    public I18NHelper(Class inParentClass, String inIdentifier) {
        try {
            if (inParentClass != null && inIdentifier != null) {
                bundle = ResourceBundle.getBundle(inIdentifier,
                        Locale.getDefault(),
                        inParentClass.getClassLoader());
            }
        } catch (MissingResourceException e) {
            System.err.println("can't find IT");
            System.err.println(e.getLocalizedMessage());
        }
    }

    public String getString(String inKey) {
        String result;

        try {
            result = bundle.getString(inKey);
        } catch (Exception e) {
            result = "[MISSING RESOURCE: " + inKey + "]";
        }
        return result;
    }

    public String format(String inKey, Object[] inArgs) {
        MessageFormat formatter = new MessageFormat(getString(inKey));
        return formatter.format(inArgs);
    }

}
