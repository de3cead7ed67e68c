package com.sun.apoc.prefs;

/**
 * Base64 text for the byte array values, handed on to java.util.Base64.
 */
class Base64 {
    static String byteArrayToBase64(byte[] a) {
        return java.util.Base64.getEncoder().encodeToString(a);
    }

    static byte[] base64ToByteArray(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
