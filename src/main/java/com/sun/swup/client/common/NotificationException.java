package com.sun.swup.client.common;

/**
 * Thrown when the notification application cannot be restarted.
 */
public class NotificationException extends Exception {

    public NotificationException(String message) {
        super(message);
    }
}
