package com.sun.swup.client.ui;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * An interface implemented by entities concerned with authentication.
 *
 */
interface AuthenticationListener 
{
    /**
     * Method commanding action for authentication success.
     */
    public void authenticationSucceeded();
}

///////////////////////////////////////////////////////////////////////////////////////////
