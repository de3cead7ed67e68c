/*
 * Resource bundle of English exception message texts keyed by short names. Placeholders such as
 * {0} and {1} are positional argument slots in MessageFormat syntax.
 */
package com.sun.management.viper.resources;

import java.util.ListResourceBundle;

public class ExceptionResources extends ListResourceBundle
{

	/**
	 * A repeated key would silently take the later value. A null key or value throws
	 * NullPointerException when the lookup table is first built.
	 */
	static final Object[][] contents =
	{
		{"locale_file_version", "1.0"},

		{"UnexpectedException", "Unexpected exception"},
		{"InvalidToken", "Invalid security token"},
		{"ToolNotFound", "Cannot find tool {0}"},
		{"ServiceNotFound", "Cannot find service {0}"},
		{"ClassNotFound", "Class not found: {0}"},

		{"InitFailed", "Cannot initialize: {0}"},

		{"DataNotFound", "Cannot find the data associated with key {0}"},

		{"PDSCorrupted", "Persistence Datastore corrupted."},
		{"InvalidParameter", "Invalid parameter: {0}"},

		{"UserNoPermission", "User {0} does not have permission {1}"},

		{"UserNoLaunchPermission", "User {0} does not have permission to execute {1}"},

		{"AuthorImplNotFound", "Authorization Service implementation component missing"},

		{"EXM_BMS", "Invalid management scope; the form is type:/server/domain"},
		{"EXM_MSS", "The management scope names no server"},

		{"_end_", "_end_"}
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
