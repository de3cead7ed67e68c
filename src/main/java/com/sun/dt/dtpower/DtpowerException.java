/*
 * Checked exception for dtpower errors, with or without a message.
 */
package com.sun.dt.dtpower;

public class DtpowerException extends Exception {

    public DtpowerException() {
	super();
    }

    public DtpowerException(String s) {
	super(s);
    }
}
