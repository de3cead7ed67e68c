/*
 * Exposes ApocPreferences' roots as a PreferencesFactory; the system root is the store's own, the
 * user root APOC-backed.
 */
package com.sun.apoc.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class ApocPreferencesFactory implements PreferencesFactory {
    public Preferences systemRoot() {
        return ApocPreferences.getSystemRoot();
    }

    public Preferences userRoot() {
        return ApocPreferences.getUserRoot();
    }
}
