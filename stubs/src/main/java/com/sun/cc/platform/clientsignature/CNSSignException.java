/* Stand-in for the outside client signature library: signing failed. */
package com.sun.cc.platform.clientsignature;

public class CNSSignException extends Exception {
    public CNSSignException(String message) {
        super(message);
    }
}
