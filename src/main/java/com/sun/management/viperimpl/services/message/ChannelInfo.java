package com.sun.management.viperimpl.services.message;

import java.util.Vector;

/**
 * What a MessagePuller keeps for a channel: the ListenerInfos of its listeners.
 */
public class ChannelInfo {

    private Vector listeners = new Vector();

    public synchronized Vector getListeners() {
	return listeners;
    }

    public synchronized void removeListener(ListenerInfo listener) {
	listeners.removeElement(listener);
    }
}
