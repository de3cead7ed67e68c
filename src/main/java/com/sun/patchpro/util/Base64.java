package com.sun.patchpro.util;

/**
 * Base64 for request headers, on the JDK's encoder.
 */
public class Base64 {
    /** The bytes encoded on one line. */
    public String encodePart(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
