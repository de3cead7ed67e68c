package com.sun.management.viper;

/**
 * Error in what a client gave, such as a malformed management scope (keys EXM_BMS, EXM_MSS).
 */
public class AdminClientException extends VException {

    public AdminClientException(String key) {
	super(key);
    }
}
