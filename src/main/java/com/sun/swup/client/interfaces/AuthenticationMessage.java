/*
 * Holds one authentication message: a type string that AuthenticationInfo checks, an ordered list
 * of text lines, and a single value; getLines returns a new array on each call.
 */
package com.sun.swup.client.interfaces;

import java.util.ArrayList;

public class AuthenticationMessage {

	private String sType;
	private ArrayList linesArrayList = new ArrayList();
	private String sValue;


	public void setType(String sType) {
		this.sType = sType;
	}

	public String getType() {
		return (sType);
	}

	public void addLine(String sLine) {
		linesArrayList.add(sLine);
	}

	public String[] getLines() {
		return (String[]) linesArrayList.toArray(new String[0]);

	}

	public void setValue(String sValue) {
		this.sValue = sValue;
	}

	public String getValue() {
		return (sValue);
	}

}
