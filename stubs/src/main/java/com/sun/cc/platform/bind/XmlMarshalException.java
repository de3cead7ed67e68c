/* Stand-in for the outside entitlement web service client (XML binding): a service that can't be had here. */
package com.sun.cc.platform.bind;

public class XmlMarshalException extends Exception {
    public XmlMarshalException(String message) {
        super(message);
    }
}
