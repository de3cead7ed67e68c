package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.services.MessagePushAgent;

import java.io.Serializable;

/**
 * The push agent the message service hands to a client.
 */
public class MessagePushAgentImpl implements MessagePushAgent, Serializable {
}
