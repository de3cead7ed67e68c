/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

public class TransportAdapterException extends Exception {

    public TransportAdapterException() {
        super();
    }

    public TransportAdapterException(String message) {
        super(message);
    }
}
