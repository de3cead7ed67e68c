package com.sun.management.viper.services;

import com.sun.management.viper.VMessage;

/**
 * Receives the messages pulled from a channel of the message service.
 */
public interface MessageListener {

    public void handleMessage(VMessage message);
}
