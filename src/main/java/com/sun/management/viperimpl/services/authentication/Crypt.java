package com.sun.management.viperimpl.services.authentication;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * Unix crypt(3) of a password with a two-character salt, as the crypted passwords of the
 * password file are made.
 */
public class Crypt {

    /**
     * Returns the 13-character crypted password, or null when the salt is not a valid one.
     */
    public byte[] crypt(byte[] password, byte[] salt) {
	try {
	    return UnixCrypt.crypt(password, new String(salt)).getBytes();
	} catch (IllegalArgumentException e) {
	    return null;
	}
    }
}
