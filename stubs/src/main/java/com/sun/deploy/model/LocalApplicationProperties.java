package com.sun.deploy.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the application launcher's per-application properties (the launcher can't be had
 * here): string properties kept in a file, read when it exists and written by store().
 */
public class LocalApplicationProperties {
    private static final String LOCALLY_INSTALLED_KEY = "locallyInstalled";
    private static final String SHORTCUT_INSTALLED_KEY = "shortcutInstalled";

    private final File file;
    private final Properties props = new Properties();
    private final List associations = new ArrayList();

    public LocalApplicationProperties(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
    }

    public String get(String key) {
        return props.getProperty(key);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.valueOf(get(key)).booleanValue();
    }

    public void setLocallyInstalled(boolean installed) {
        put(LOCALLY_INSTALLED_KEY, String.valueOf(installed));
    }

    public boolean isShortcutInstalled() {
        return getBoolean(SHORTCUT_INSTALLED_KEY);
    }

    public void setShortcutInstalled(boolean installed) {
        put(SHORTCUT_INSTALLED_KEY, String.valueOf(installed));
    }

    /**
     * The file associations registered for the application (see AssociationService).
     */
    public List getAssociations() {
        return associations;
    }

    public void store() throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }
}
