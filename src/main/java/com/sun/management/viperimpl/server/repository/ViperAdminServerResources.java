package com.sun.management.viperimpl.server.repository;

import java.util.ListResourceBundle;

/**
 * English strings of the registry administration service, looked up by key.
 */
public class ViperAdminServerResources extends ListResourceBundle {

    static final Object[][] contents = {
	{ "locale_file_version", "1.0" },
	{ "BEANNAME", "Registry Administration Service" },
	{ "DESCRIPTION", "Lists, registers and unregisters the server's services, tools and libraries" },
	{ "VERSION", "Version 1.0" },
	{ "VENDOR", "Management server" },
	{ "_end_", "_end_" }
    };

    public Object[][] getContents() {
	return contents;
    }
}
