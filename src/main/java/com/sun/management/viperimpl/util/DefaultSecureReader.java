/*
 * Reads one line from a stream with terminal echo switched off, through native routines in a
 * library that is chosen from the operating system name. If that library fails to load, lines are
 * still read but echo is left as it is.
 */
package com.sun.management.viperimpl.util;

import com.sun.management.viper.util.PlatformSecureReader;
import com.sun.management.viper.util.SecureReader;

import java.io.InputStream;

public class DefaultSecureReader implements PlatformSecureReader {
	private static boolean libraryLoaded = false;
	
	static {
		try {
                	// The library name is the upper-cased OS name with spaces turned into hyphens
                	// plus "EchoOff", so "Mac OS X" gives "MAC-OS-XEchoOff".
                	String osName = System.getProperty("os.name");
                	osName = osName.toUpperCase();
                	osName = osName.replace(' ', '-');
                	System.loadLibrary(osName + "EchoOff");
			libraryLoaded = true;
        	} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
        	}
	}	
	
	protected native static void doEchoOff();	

	protected native static void doEchoOn();	
	
	protected void echoOff() {
		if (libraryLoaded) {
			doEchoOff();
		}
	}
		
	protected void echoOn() {
		if (libraryLoaded) {
			doEchoOn();
		}
	}
		
	public String readLine(InputStream is) {
		if (is == null)
			return null;

		try{
			// Echo is off only for the duration of this one line, which is read without taking
			// anything past it from the stream.
			echoOff();
			try {
				return SecureReader.readUnbuffered(is);
			} finally {
				// The finally block restores echo even when the read throws.
				echoOn();
			}
		} catch (Exception e) {
			// Failures are printed and give null, the same result as a null stream.
			e.printStackTrace();
		}
		return null;
	}
}
