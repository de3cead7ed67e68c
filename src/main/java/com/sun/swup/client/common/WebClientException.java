package com.sun.swup.client.common;

/**
 * Thrown when the web client cannot be launched. The code tells why: 1 not set, 2 not found,
 * 3 read error, 4 exec error.
 */
public class WebClientException extends Exception {

    private int code;

    public WebClientException(String message, int code) {
        super(message);
        this.code = code;
    }

    public WebClientException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
