/*
 * Holds one APOC property's type code and its value, optionally kept per locale, and answers reads
 * with one string for the current default locale. Scalar values are stored as given; list types
 * are split into tokens, which getValue does not return.
 */
package com.sun.apoc.prefs;

import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

class ApocProperty extends ApocNode {
    final static int VAL_UNKNOWN        = 0;

    final static int VAL_BOOLEAN        = 1;
    final static int VAL_SHORT          = 2;
    final static int VAL_INT            = 3;
    final static int VAL_LONG           = 4;
    final static int VAL_DOUBLE         = 5;
    final static int VAL_STRING         = 6;
    final static int VAL_HEXBINARY      = 7;

    /**
     * Bit marking a list type; e.g. VAL_INT_LIST is 3 | 0x10, which is 0x13.
     */
    final static int VAL_LISTMASK         = 0x10;

    final static int VAL_BOOLEAN_LIST    = VAL_BOOLEAN | VAL_LISTMASK;
    final static int VAL_SHORT_LIST      = VAL_SHORT | VAL_LISTMASK;
    final static int VAL_INT_LIST        = VAL_INT | VAL_LISTMASK;
    final static int VAL_LONG_LIST       = VAL_LONG | VAL_LISTMASK;
    final static int VAL_DOUBLE_LIST     = VAL_DOUBLE | VAL_LISTMASK;
    final static int VAL_STRING_LIST     = VAL_STRING | VAL_LISTMASK;
    final static int VAL_HEXBINARY_LIST  = VAL_HEXBINARY | VAL_LISTMASK;

    private int mType = VAL_UNKNOWN;
    private boolean mIsLocalised = false;

    /**
     * Holds a String, a String[] for list types, or, for localised properties, a Hashtable from
     * locale string to one of those.
     */
    private Object mValue = null;

    ApocProperty(String name, ApocContainer parent, int type, boolean isLocalised) {
        super(name, parent);
        mType = type;
        mIsLocalised = isLocalised;
    }

    /**
     * Null values are ignored. List types split on any of the delimiter characters, or on a single
     * space when none are given, so "1 2  3" gives {"1","2","3"}. Localised values are stored
     * under their locale, with a null locale under ""; a non-localised value replaces the previous
     * one.
     */
    void addValue(String value, String locale, String delimiters) {
        if (value == null) {
            return;
        }

        String[] list = null;
        Object val = null;

        if ((mType & VAL_LISTMASK) != 0) {
            if  ((delimiters == null) || (delimiters.length() == 0)) {
                delimiters = " ";
            }

            StringTokenizer st = new StringTokenizer(value, delimiters);

            list = new String[st.countTokens()];
            int idx = 0;

            while (st.hasMoreTokens()) {
                list[idx++] = st.nextToken();
            }
            val = list;
        } else {
            val = value;
        }

        if (mIsLocalised) {
            if (locale == null) {
                locale = "";
            }

            if (mValue == null) {
                mValue = new Hashtable();
            }

            ((Hashtable)mValue).put(locale, val);
        } else {
            mValue = val;
        }
    }

    String getValue() {

        if ((mType & VAL_LISTMASK) != 0) {
            return null; // not supported
        }

        // Falls back from the full language tag, e.g. "de-CH", to the language "de" and then to
        // the "" entry, returning null if none exists; only keys stored in those forms match.
        if (mIsLocalised && (mValue != null)) {
            // find value for current locale or without locale as default
            Locale locale = Locale.getDefault();
            Hashtable values = (Hashtable)mValue;
            Object val = values.get(locale.toLanguageTag());
            if (val == null) {
                val = values.get(locale.getLanguage());
            }
            return (String)((val != null) ? val : values.get(""));
        }

        return (String)mValue;
    }
}
