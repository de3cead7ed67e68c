package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.services.MessageListener;

/**
 * A listener registered with a MessagePuller for a channel.
 */
public class ListenerInfo {

    private MessageListener listener = null;

    public ListenerInfo(MessageListener listener) {
	this.listener = listener;
    }

    public MessageListener getMessageListener() {
	return listener;
    }
}
