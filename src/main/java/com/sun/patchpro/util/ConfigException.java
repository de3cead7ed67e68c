package com.sun.patchpro.util;

/**
 * A setting needed by the patch source is missing or wrong.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
