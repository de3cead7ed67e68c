package com.sun.management.services.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base class of the console's exceptions. It carries a resource key and the message arguments;
 * the message is the key's text in the bundle that a subclass names, formatted with the
 * arguments. A key that the bundle lacks (some callers pass a whole sentence) is the message.
 */
public class ConsoleException extends Exception {

    private final String key;
    private final ArrayList args = new ArrayList();

    public ConsoleException(String key) {
        super(key);
        this.key = key;
    }

    public ConsoleException(String key, String[] args) {
        this(key);
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                addArg(args[i]);
            }
        }
    }

    /**
     * Adds the next message argument.
     */
    public void addArg(String arg) {
        args.add(arg);
    }

    /**
     * Name of the resource bundle holding the message texts; none here.
     */
    protected String getBundleName() {
        return null;
    }

    /**
     * Class loader that finds the bundle.
     */
    protected ClassLoader getResourceClassLoader() {
        return getClass().getClassLoader();
    }

    public String getMessage() {
        return getLocalizedMessage();
    }

    public String getLocalizedMessage() {
        String text;
        try {
            ClassLoader cl = getResourceClassLoader();
            if (cl == null) {
                cl = ClassLoader.getSystemClassLoader();
            }
            text = ResourceBundle.getBundle(getBundleName(), Locale.getDefault(), cl)
                .getString(key);
        } catch (Exception ex) {
            return key;
        }
        try {
            return MessageFormat.format(text, args.toArray());
        } catch (IllegalArgumentException ex) {
            return text;
        }
    }
}
