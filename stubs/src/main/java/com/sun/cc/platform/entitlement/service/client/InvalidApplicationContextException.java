/* Stand-in for the outside entitlement web service client (service fault): a service that can't be had here. */
package com.sun.cc.platform.entitlement.service.client;

public class InvalidApplicationContextException extends Exception {
    public InvalidApplicationContextException(String message) {
        super(message);
    }
}
