package com.sun.cns.basicreg.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *  Helpers shared by the registration classes
 */
public class CommonUtil {

	/**
    *  Returns the stack trace of the given throwable as text, for logging
    *  @param  t  the throwable
    *  @return  the printed stack trace
    */
	public static String getStackTrace( Throwable t ) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter( sw );
		t.printStackTrace( pw );
		pw.flush();
		return sw.toString();
	}
}
