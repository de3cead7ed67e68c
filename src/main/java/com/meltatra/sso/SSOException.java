package com.meltatra.sso;

/**
 * This class is used to determine if there is an error in contacting the
 * Authentication Service and/or Session Service. This error can occur due to
 * reason such as Authentication Service is unavailable, Session Service is
 * unable to perform a session operation or depending on the provider
 * implementation by other service. 
 * 
 */

public class SSOException extends Exception {

    /**
     * Constructs an <code>SSOException</code> for the specified detailed
     * message.
     * 
     * @param msg
     *            the string describing the exception.
     */
    public SSOException(String msg) {
        super(msg);

        // Remove all the exception call frames corresponding to
        // constructors
        fillInStackTrace(); 
    }

    /**
     * Constructs an <code>SSOException</code> for the specified
     * <code>Exception</code> object.
     * 
     * @param e
     *            The Exception object.
     */
    public SSOException(Throwable e) {
        // Only the message of e is kept. e is not recorded as the cause, so its own stack trace is
        // lost. A null e throws NullPointerException before anything is built.
        super(e.getMessage());
     
        // Remove all the exception call frames corresponding to
        // constructors
        fillInStackTrace();
    }
}
