package com.sun.patchpro.model;

/**
 * The patch source could not be reached.
 */
public class ServerConnectionException extends PatchProException {
    public ServerConnectionException(String name, String message, String remedy, int level) {
        super(name, message, remedy, level);
    }
}
