/*
 * Supplies the service's display strings, such as its description, bean name, version and vendor,
 * as a ListResourceBundle.
 */
package com.sun.management.viperimpl.services.configuration;

import java.util.ListResourceBundle;

public class ConfigurationServiceResources extends ListResourceBundle {
    static final Object[][] contents = {
        {"locale_file_version", "1.0" },
        {"DESCRIPTION", "Configuration Service (Viper)"},
        {"BEANNAME", "Configuration Service"},
        {"VERSION", "Version 1.0"},
        {"VENDOR", "Solaris Management Console Group, SMI"},
        {"_end_", "_end_"}
    };
    
    /**
     * Returns the shared static array itself and not a copy.
     */
    public Object[][] getContents() {
        return contents;
    }
}
