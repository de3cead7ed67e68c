package com.sun.management.viperimpl.server;

import java.util.ListResourceBundle;

/**
 * Console-wide strings looked up by key.
 */
public class ViperServerResources extends ListResourceBundle {

    /**
     * "locale_file_version" lets a loaded bundle be checked for compatibility, and "_end_" marks
     * the end of the list.
     */
    static final Object[][] contents = {
        // This resource file is used to store information common to the whole 
	// console. Version in the construction is used to test the compatibility
	// of the resource file used.
        { "locale_file_version", "1.0" },

	// End-user information block....
	{ "info_about", "About Solaris Management Console Program" },
	{ "info_name", "Solaris Management Console" },
	{ "info_version", "Version 1.0" },
        { "version_error","The loaded resource file version is incompatible with the current console version." },
	{ "info_authors", "The Solaris Administration Tools Group" },

	// ...end-of-the-list marker
	{ "_end_", "_end_" }
    };

    public Object [] [] getContents () {
	return contents;
    }
}
