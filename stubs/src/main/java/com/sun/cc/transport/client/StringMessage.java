/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** A message whose body is text. */
public class StringMessage extends Message {

    public StringMessage(String text) {
        super(text.getBytes());
    }

    public String getString() {
        return new String(getBytes());
    }
}
