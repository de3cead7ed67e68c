/*
 * Lazily loads the dtpower resource bundle for the default locale, at most once while it succeeds,
 * under the class lock.
 */
package com.sun.dt.dtpower;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the localized resource bundle of dtpower.
 *
 */
public class ResourceFactory {

    private static ResourceBundle resources = null;

    static synchronized ResourceBundle getResources() {
        if (resources == null) {
            try {
                Locale l = Locale.getDefault();
                resources = ResourceBundle
                .getBundle("com.sun.dt.dtpower.resources.Resources", l);
            } catch (Exception e) {
                // On failure resources stays null: this call returns null and the next call tries
                // again.
                e.printStackTrace();
            }
        }
        return resources;
    }
}
