package com.sun.deploy.resources;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the application launcher's message resources (the launcher can't be had here):
 * the messages its handlers show, in English; an unknown key is shown as it is.
 */
public class ResourceManager {
    private static final String[][] MESSAGES = {
        { "install.installFailed", "The shortcuts for {0} could not be created." },
        { "install.installFailedTitle", "Install failed" },
        { "install.replaceShortcutFailed", "{0} could not be replaced; the new shortcut is {1}." },
        { "install.replaceShortcutFailedTitle", "Shortcut not replaced" },
        { "jnlp.localInstall.saveAs", "Save {0} as" },
        { "launch.error.category.arguments", "Launch arguments error" },
        { "launch.error.noJre", "No suitable Java version is available for this application." },
    };
    private static final Map table = new HashMap();

    static {
        for (int i = 0; i < MESSAGES.length; i++) {
            table.put(MESSAGES[i][0], MESSAGES[i][1]);
        }
    }

    public static String getString(String key) {
        String message = (String) table.get(key);
        return (message == null) ? key : message;
    }

    public static String getString(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }

    public static String getString(String key, String arg) {
        return getString(key, new Object[] { arg });
    }

    public static String getString(String key, String arg1, String arg2) {
        return getString(key, new Object[] { arg1, arg2 });
    }
}
