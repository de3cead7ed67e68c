package com.sun.management.viperimpl.services.launch;

import java.util.ListResourceBundle;

public class LaunchServiceResources extends ListResourceBundle {
    static final Object[][] contents = {
	{ "locale_file_version", "1.0" },
	{ "DESCRIPTION", "Launch Service (Viper)" },
	{ "BEANNAME", "Launch Service" },
	{ "VERSION", "Version 1.0" },
	{ "VENDOR", "Solaris Management Console" },
	{ "_end_", "_end_" }
    };

    public Object[][] getContents() { return contents; }
}
