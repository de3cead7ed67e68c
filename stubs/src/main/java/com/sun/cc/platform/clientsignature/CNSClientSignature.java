/*
 * Stand-in for the outside client signature library, which signs the asset ID with the key the
 * host got at registration. No such key can be had here, so signing always fails and requests go
 * out unsigned.
 */
package com.sun.cc.platform.clientsignature;

public class CNSClientSignature {
    public static String genSigString(byte[] message) throws CNSSignException {
        throw new CNSSignException("No client signing key is available on this host.");
    }
}
