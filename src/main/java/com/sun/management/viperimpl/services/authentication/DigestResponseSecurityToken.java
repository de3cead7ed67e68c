package com.sun.management.viperimpl.services.authentication;

/**
 * The server's digest response: its random challenge, the salt of the user's crypted password
 * and a random server key.
 */
public class DigestResponseSecurityToken extends ResponseSecurityToken {

    private byte[] challenge;
    private byte[] salt;
    private byte[] serverKey;

    public DigestResponseSecurityToken(long securityId) {
	// digest flavor
	super(0, securityId);
    }

    public byte[] getChallenge() {
	return challenge;
    }

    public byte[] getPasswordSalt() {
	return salt;
    }

    public byte[] getServerKey() {
	return serverKey;
    }

    public void setChallenge(byte[] challenge) {
	this.challenge = challenge;
    }

    public void setPasswordSalt(byte[] salt) {
	this.salt = salt;
    }

    public void setServerKey(byte[] key) {
	serverKey = key;
    }
}
