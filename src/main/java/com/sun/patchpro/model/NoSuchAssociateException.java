package com.sun.patchpro.model;

/**
 * No associate host has the given address.
 */
public class NoSuchAssociateException extends Exception {
    public NoSuchAssociateException(String message) {
        super(message);
    }
}
