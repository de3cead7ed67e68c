/*
 * Resource bundle of the console's menu, body and label fonts and colors, plus two custom colors
 * that are also public static fields.
 */
package com.sun.management.viper.resources;

import java.awt.Color;
import java.awt.Font;
import java.util.ListResourceBundle;

public class ConsoleObjectResources extends ListResourceBundle
{

	public static Color sunBlue = new Color(0x66, 0x66, 0x99);
	public static Color reallyLightGray = new Color(0xED, 0xEF, 0xEF);
	/**
	 * The entries that use sunBlue rely on static fields initializing in textual order, so sunBlue
	 * is set before this array.
	 */
	static final Object[][] contents =
	{
		{"MenuFont", new Font("Dialog", Font.BOLD, 10)},
		{"MenuColor", Color.black},
		{"BodyFont", new Font("SansSerif", Font.PLAIN, 10)},
		{"BodyColor", Color.black},
		{"LabelFont", new Font("Dialog", Font.BOLD, 10)},
		{"LabelColor", sunBlue},
		{"sunBlue", sunBlue},
		{"reallyLightGray", reallyLightGray},
	};

	public Object[][] getContents()
	{
		return contents;
	}
}
