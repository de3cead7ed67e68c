package com.sun.patchpro.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The engine's message catalog (com.sun.patchpro.util.resources.Messages) for one locale. Every
 * lookup carries the English text, used when the catalog lacks the key; arguments fill {0},
 * {1}, ... in either.
 */
public class LocalizedMessages {
    private static final String CATALOG = "com.sun.patchpro.util.resources.Messages";

    private ResourceBundle bundle;
    private Locale locale;

    public LocalizedMessages(Locale locale) {
        this.locale = locale == null ? Locale.getDefault() : locale;
        try {
            bundle = ResourceBundle.getBundle(CATALOG, this.locale);
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public String getMessage(String key, String defaultText) {
        if (bundle != null && key != null && bundle.containsKey(key))
            return bundle.getString(key);
        return defaultText;
    }

    public String getMessage(String key, Object[] args, String defaultText) {
        String text = getMessage(key, defaultText);
        if (text == null || args == null || args.length == 0)
            return text;
        return new MessageFormat(text, locale).format(args);
    }
}
