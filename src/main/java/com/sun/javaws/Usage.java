/*
 * Reports a Web Start launch by reflectively calling the static reportWebStart(String) method of
 * com.apple.java.Usage inside a privileged block. Every failure, including a missing class or
 * method, is swallowed, so reporting never disturbs the caller.
 */
package com.sun.javaws;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

/**
 * Reports Web Start usage through com.apple.java.Usage, if it is available.
 */
public final class Usage {

    public static void reportUsage(final String className) {
    	try {
	    AccessController.doPrivileged(
                new PrivilegedExceptionAction() {
                    public Object run() {
                    	try {
                    		Method declaredMethod = Class.forName( "com.apple.java.Usage" ).getDeclaredMethod( "reportWebStart", new Class [] {
                    				(stringClass == null ? (stringClass = loadClass( "java.lang.String" )) : stringClass)
                    		} );
                    		declaredMethod.setAccessible( true );
                    		declaredMethod.invoke( null, new Object [] {
                    			className
                    		} );
                    	} catch (Throwable t) {             			
                    	}
    		    		return null;
                    }});	 
    	} catch (PrivilegedActionException e)	{    		
    	}
    }
    
    /**
     * Caches the String Class object, loaded by loadClass on first use, as the parameter type for
     * the reflective lookup.
     */
    static Class stringClass;
    /**
     * Wraps a ClassNotFoundException in a NoClassDefFoundError with the original as its cause, so
     * callers need not handle a checked exception.
     */
    static Class loadClass( String className ) {
    	Class _class;
    	try {
    		_class = Class.forName( className );
    	} catch (ClassNotFoundException e) {
    		throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause( e );
    	}
    	return _class;
    }
}
