package com.sun.management.viperimpl.services.authentication;

/**
 * Digest message token: the call's digest encrypted with the session key.
 */
public class DigestMessageSecurityToken extends MessageSecurityToken {

    private byte[] digest;

    public DigestMessageSecurityToken(long securityId) {
	// digest flavor
	super(0, securityId);
    }

    public byte[] getDigest() {
	return digest;
    }

    public void setDigest(byte[] digest) {
	this.digest = digest;
    }
}
