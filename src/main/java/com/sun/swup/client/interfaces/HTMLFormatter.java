/*
 * Supplies HTML fragments for building formatted text; an image tag is IMAGE_BEGIN, the source,
 * ALT, the alt text and then IMAGE_END, and format returns the built markup.
 */
package com.sun.swup.client.interfaces;

public interface HTMLFormatter {

	public String IMAGE_BEGIN = "<img src=\"";
	public String ALT = "\" alt=\"";
	public String IMAGE_END = "\">";
	public String HR = "<hr noshade=\"noshade\" size=\"1\", width=\"100%\">";
	public String LINE_BREAK = "<br>";
	public String BOLD_BEGIN = "<b>";
	public String BOLD_END = "</b>";
	public String PARAGRAPH_BEGIN = "<p>";

	public String SPACE = "&nbsp;";

	public StringBuffer format();

}
