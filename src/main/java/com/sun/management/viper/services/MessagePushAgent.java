package com.sun.management.viper.services;

/**
 * The agent through which a client pushes messages to the message service.
 */
public interface MessagePushAgent {
}
