/*
 * Prints trace lines to standard error, gated by system properties that are read again on every
 * call. For the level-based trace, DEBUG_MODE sets a threshold and passing calls are forwarded to
 * the three-argument trace. That method maps the DEBUG property to an output mode and prints only
 * in mode 1.
 */
package com.sun.management.viperimpl.util;

import com.sun.management.viper.services.Log;

public class Debug {

	/**
	 * This is overwritten from the DEBUG property on every three-argument trace call, so assigning
	 * it directly has no lasting effect.
	 */
	public static int output = 0;	      // debug output mode
	public static Log log = null;		  // if done with Log's

	// more legible
	private final int DEBUG_IGNORE = 0;	             // no debug output
	private final int DEBUG_STDOUT = 1;
	private final int DEBUG_LOG    = 2;

 	public static final String DEBUG_INFO    = "Info";
	public static final String DEBUG_WARNING = "Warning";
	public static final String DEBUG_STOP    = "Stop";
	public static final String DEBUG_ERROR   = "Error";

	public static final int MAX_MODE = 10;
	public static final int MEDIUM_MODE = 20;
	public static final int MIN_MODE = 30;

	public Debug(){
		
	}

	public static void trace( String text){
		trace( text, MAX_MODE); 
	}

	public static void trace( String text, int deb_mode){
		try{
			// The default of 31 is above every level constant, so with DEBUG_MODE unset or
			// unparsable (getInteger returns null) nothing passes. For example, DEBUG_MODE=20 lets
			// MEDIUM_MODE (20) and MIN_MODE (30) through but blocks MAX_MODE (10), which is the
			// level used by trace(text).
			int mode = MIN_MODE + 1;
			Integer i = Integer.getInteger( "DEBUG_MODE");

			if( i != null) {
				mode = i.intValue();
			}

			if( deb_mode >= mode) 
				trace( DEBUG_INFO, ">", text);
		} catch( Exception e){

		}
	}

	public static void trace( String type, String id, String text){

		Object  reason = null;

		// 0 = ignore, 1 = stderr, 2 = log
		try{
			// An unset property gives 0 and a blank or whitespace-only value gives 1. "1" and "2"
			// map to themselves, any other number gives 0, and non-numeric text throws
			// NumberFormatException, which is caught below and gives 0.
			String  debug_prop = System.getProperty( "DEBUG");

			if( debug_prop == null) { 
				output = 0;
			} else if(debug_prop.trim().equals(""))
				output = 1;
			else if(new Integer(debug_prop).intValue() == 1)
				output = 1;
			else if(new Integer(debug_prop).intValue() == 2)
				output = 2;
			else
				output = 0;
				
		}
		catch(Exception e){
			output = 0;
		}

		if( output == 0) return;

		if( output == 1)
			System.err.println(type + " --- " + id + ": " + text);
			
		if( output == 2){
			if( log == null) return;
		}
	}
}
