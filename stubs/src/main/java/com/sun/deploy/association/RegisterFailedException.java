package com.sun.deploy.association;

/**
 * Stand-in for the application launcher's exception of this name (the launcher can't be had here).
 */
public class RegisterFailedException extends Exception {
}
