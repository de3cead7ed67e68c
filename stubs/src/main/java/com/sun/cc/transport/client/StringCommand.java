/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** A command whose body is text. */
public class StringCommand extends Command {

    public StringCommand(String refId, String text) {
        super(refId, text.getBytes());
    }

    public String getString() {
        return new String(getBytes());
    }
}
