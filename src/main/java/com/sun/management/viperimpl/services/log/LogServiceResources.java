package com.sun.management.viperimpl.services.log;

import java.util.ListResourceBundle;

public class LogServiceResources extends ListResourceBundle {
    static final Object[][] contents = {
	{ "locale_file_version", "1.0" },
	{ "DESCRIPTION", "Log Service (Viper)" },
	{ "BEANNAME", "Log Service" },
	{ "VERSION", "Version 1.0" },
	{ "VENDOR", "Solaris Management Console" },
	{ "_end_", "_end_" }
    };

    public Object[][] getContents() { return contents; }
}
