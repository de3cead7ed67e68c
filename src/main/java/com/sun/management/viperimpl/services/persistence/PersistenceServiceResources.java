/*
 * Gives the persistence service's display strings as a key-to-value bundle.
 */
package com.sun.management.viperimpl.services.persistence;

import java.util.ListResourceBundle;

public class PersistenceServiceResources extends ListResourceBundle {
	
	/**
	 * getContents returns this one shared array, and its last row maps "_end_" to itself.
	 */
	static final Object[][] contents = {
		{ "locale_file_version" , "1.0"},
		{ "DESCRIPTION" , "Persistence Service (Viper)" },
		{ "BEANNAME" , "Persistence Service" },
		{ "VERSION" , "Version 1.0" },
		{ "VENDOR" , "Example Tools Team" },
		{ "_end_"  , "_end_" }
	};
	
	public Object[][] getContents() {
		return contents;
	}
}
