package com.sun.cns.authentication;

/**
 * Receives the output lines of a running CSM command that start with the prefix given to
 * CSMAuthenticator.setCallback.
 */
public interface CSMCaller {

    void receiveOutput(String output);
}
