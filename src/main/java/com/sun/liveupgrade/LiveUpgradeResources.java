package com.sun.liveupgrade;

import java.util.ListResourceBundle;

public
class LiveUpgradeResources extends ListResourceBundle
{
	/**
	 * Rows are {key, text}. Long texts are joined with + at compile time, so each space between
	 * pieces must be written inside a piece.
	 */
	static final Object[][] contents = 	{
		// LOCALIZE THIS

		{"MSG1", "Software"},

		{"MSG2", "Answerbook"},

		{"MSG3",
		"Live Upgrade is Early Access Software"},
		{"MSG4",
		"Included with the Solaris(TM) Operating Environment are additional " +
		"new technologies developed by Sun Microsystems and made available " +
		"for your evaluation."},

		{"MSG5",    "These technologies are provided to highlight future " +
			"functionality being developed for the Solaris Operating " +
			"Environment.  Please note any documentation or " +
			"descriptive files that call attention to its use."},
		{"MSG6",    "This software is offered for evaluation purposes only " +
			"and is not recommended or intended for commercial, " +
			"production, or any non-trial deployment or use.  " +
			"SunSpectrum product support and warranties do not " +
			"extend to this software."},
		{"MSG7",
			"Any and all feedback on this software is welcomed by " +
			"Sun Microsystems, Inc."},

		// END OF MATERIAL TO LOCALIZE
	};
	/**
	 * Returns the shared array itself; ListResourceBundle reads it to build its key lookup.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
