package com.sun.javaws.exceptions;

/**
 * Stand-in for the application launcher's base of its launch errors (the launcher can't be had
 * here).
 */
public class JNLPException extends Exception {
    public JNLPException(String category) {
        super(category);
    }
}
