package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.services.MessagePullAgent;

import java.io.Serializable;

/**
 * The pull agent the message service hands to a client.
 */
public class MessagePullAgentImpl implements MessagePullAgent, Serializable {
}
