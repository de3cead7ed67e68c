/*
 * Exception for the logger service, built from a message, a message with a cause, or a key with
 * string arguments.
 */
package com.sun.management.viper.services;

import com.sun.management.viper.VException;

public class LogException extends VException {
	public LogException( String msg ) {
		super( msg );
	}

	public LogException( String msg, Exception e ) {
		super( msg, e );
	}

	public LogException( String skey, String [] sarg ) {
		super( skey, sarg );
	}
}
