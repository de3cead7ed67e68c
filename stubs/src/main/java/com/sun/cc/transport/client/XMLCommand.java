/*
 * Stand-in for the management transport client library (com.sun.cc.transport.client), which no
 * served package provides: see TransportAdapter.
 */
package com.sun.cc.transport.client;

/** A command whose body is an XML document. */
public class XMLCommand extends StringCommand {

    public XMLCommand(String refId, String xml) {
        super(refId, xml);
    }

    public String getXML() {
        return getString();
    }
}
