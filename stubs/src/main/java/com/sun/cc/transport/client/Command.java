/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** A command from the server: a message with the reference id its response must carry. */
public class Command extends Message {

    private String refId;

    public Command(String refId, byte[] bytes) {
        super(bytes);
        this.refId = refId;
    }

    public String getRefId() {
        return refId;
    }
}
