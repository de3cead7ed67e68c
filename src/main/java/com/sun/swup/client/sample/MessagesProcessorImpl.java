package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.MessagesProcessor;

import java.util.ArrayList;

/**
 * Sample MessagesProcessor implementation: the sample data has no messages.
 */
public class MessagesProcessorImpl implements MessagesProcessor {

	public ArrayList getMessages() {
		return new ArrayList();
	}

	public ArrayList getNewMessages() {
		return new ArrayList();
	}

	public void invalidateCache() {
	}

	public void setAllMessagesRead() {
	}
}
