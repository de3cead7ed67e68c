/* Stand-in for the outside entitlement web service client (XML binding): a service that can't be had here. */
package com.sun.cc.platform.bind;

public class XmlUnmarshalException extends Exception {
    public XmlUnmarshalException(String message) {
        super(message);
    }
}
