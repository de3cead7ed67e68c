/*
 * Resource bundle with fixed key/value strings for an about box: a name, a version, authors, a
 * version-mismatch message and a locale_file_version entry. getContents returns the static array
 * itself.
 */
package com.sun.management.viperimpl.server.repository;

import java.util.ListResourceBundle;

public class RepositoryServiceResources extends ListResourceBundle {

    static final Object[][] contents = {

	{ "locale_file_version",	"1.0" },
        { "info_about",         "About Solaris Management Console Program" },
        { "info_name",          "Solaris Management Console" },
        { "info_version",       "Version 1.0" },

        { "version_error",
	    "The loaded resource file version is incompatible with the " +
	    "current console version." },
        { "info_authors",       "The Solaris Administration Tools Group" },

        {"_end_", "_end_"}
    };

    public Object[][]
    getContents() {
	return (contents);
    }
}
