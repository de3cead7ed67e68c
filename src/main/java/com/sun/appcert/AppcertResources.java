package com.sun.appcert;

import java.util.ListResourceBundle;

public
class AppcertResources extends ListResourceBundle
{
	/**
	 * Rows pair a String key with its text; neither may be null.
	 */
	static final Object[][] contents =
	{
		// LOCALIZE THIS
		{"MSG1", "Appcert ABI Utilities"},
		// END OF MATERIAL TO LOCALIZE
	};
	public Object[][] getContents()
	{
		return contents;
	}
}
