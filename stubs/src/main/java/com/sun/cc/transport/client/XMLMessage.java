/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** A message whose body is an XML document. */
public class XMLMessage extends StringMessage {

    public XMLMessage(String xml) {
        super(xml);
    }

    public String getXML() {
        return getString();
    }
}
