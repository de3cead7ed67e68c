/*
 * Supplies the authorization service's descriptive strings as a ListResourceBundle. getContents
 * returns a shared static key/value table that ends with an "_end_" entry.
 */
package com.sun.management.viperimpl.services.authorization;

import java.util.ListResourceBundle;

public class AuthorizeServiceResources extends ListResourceBundle {
	static final Object[][] contents = {
		{ "locale_file_version", "1.0" },
		{ "DESCRIPTION", "Authorization Service by Viper" },
		{ "BEANNAME", "Authorization Service" },
		{ "VERSION", "Version 1.0" },
		{ "VENDOR", "SMC in Sun" },
		{ "_end_", "_end_" }
	};

	public Object[][] getContents() { return contents; }
}
