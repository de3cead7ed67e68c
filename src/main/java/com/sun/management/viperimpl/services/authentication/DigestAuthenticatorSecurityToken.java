package com.sun.management.viperimpl.services.authentication;

/**
 * The client's digest authenticator: the password encrypted under the digest of the server
 * challenge and the crypted password, the session key encrypted the same way, a digest proving
 * the client knows the password, the client's own challenge and a random client key.
 */
public class DigestAuthenticatorSecurityToken extends AuthenticatorSecurityToken {

    private byte[] messageDigest;
    private byte[] authenticatorDigest;
    private byte[] sessionDigest;
    private byte[] challenge;
    private byte[] clientKey;

    public DigestAuthenticatorSecurityToken(long securityId) {
	// digest flavor
	super(0, securityId);
    }

    public byte[] getAuthenticatorDigest() {
	return authenticatorDigest;
    }

    public byte[] getChallenge() {
	return challenge;
    }

    public byte[] getClientKey() {
	return clientKey;
    }

    public byte[] getMessageDigest() {
	return messageDigest;
    }

    public byte[] getSessionDigest() {
	return sessionDigest;
    }

    public void setAuthenticatorDigest(byte[] digest) {
	authenticatorDigest = digest;
    }

    public void setChallenge(byte[] challenge) {
	this.challenge = challenge;
    }

    public void setClientKey(byte[] key) {
	clientKey = key;
    }

    public void setMessageDigest(byte[] digest) {
	messageDigest = digest;
    }

    public void setSessionDigest(byte[] digest) {
	sessionDigest = digest;
    }
}
