/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** The answer to a command: its reference id, a status and a message. */
public class CommandResponse {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private String refId;
    private int status;
    private Message message;

    public CommandResponse(String refId, int status, Message message) {
        this.refId = refId;
        this.status = status;
        this.message = message;
    }

    public String getRefId() {
        return refId;
    }

    public int getStatus() {
        return status;
    }

    public Message getMessage() {
        return message;
    }
}
