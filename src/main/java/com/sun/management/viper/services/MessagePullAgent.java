package com.sun.management.viper.services;

/**
 * The agent through which a client pulls messages from the message service.
 */
public interface MessagePullAgent {
}
