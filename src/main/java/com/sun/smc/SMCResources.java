/*
 * Default English text for a family of resource bundles keyed MSG0 through MSG8.
 * ResourceBundle.getBundle picks a class with a locale suffix, such as _de, when one exists. It
 * falls back to this class for locales without one, and for any key a localized class lacks.
 */
package com.sun.smc;

import java.util.ListResourceBundle;

public class SMCResources extends ListResourceBundle
{
	/**
	 * Long notices are joined from literals with +, so each piece must end in a space where a word
	 * break is wanted, as in "Operating " before "Environment".
	 */
	static final Object[][] contents = 	{
		{"MSG0", "Client, Server"},
		{"MSG1", "Examples"},
		{"MSG2", "Documentation"},
		{"MSG3", "Solaris Management Console 2.0 is Early Access Software"},

		{"MSG4",
		"Included with the Solaris(TM) Operating Environment are additional " +
		"new technologies developed by Sun Microsystems and made available " +
		"for your evaluation."},

		{"MSG5",    "These technologies are provided to highlight future " +
			"functionality being developed for the Solaris Operating " +
			"Environment. Please note any documentation or " +
			"descriptive files that call attention to its use."},
		{"MSG6",    "This software is offered for evaluation purposes only " +
			"and is not recommended or intended for commercial, " +
			"production, or any non-trial deployment or use. " +
			"SunSpectrum product support and warranties do not " +
			"extend to this software. "},
		{"MSG7",
			"Any and all feedback on this software is welcomed by " +
			"Sun Microsystems, Inc."},
		{"MSG8", "SDK"},
	};

	/**
	 * ListResourceBundle calls this to fill its lookup table on first use. It returns the static
	 * array itself, so every instance shares the same rows.
	 */
	public Object[][] getContents()
	{			
		return contents;
	}
}
