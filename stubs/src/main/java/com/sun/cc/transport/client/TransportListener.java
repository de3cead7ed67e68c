/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

public interface TransportListener {

    void receiveCommand(Command command) throws TransportAdapterException;

    void receiveMessage(Message message) throws TransportAdapterException;
}
