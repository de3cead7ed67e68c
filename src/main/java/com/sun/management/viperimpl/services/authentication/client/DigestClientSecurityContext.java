package com.sun.management.viperimpl.services.authentication.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.Crypt;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestAuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestConfirmSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestMessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestResponseSecurityToken;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;
import com.sun.management.viperimpl.services.authentication.MessageSecurityToken;
import com.sun.management.viperimpl.services.authentication.RequestSecurityToken;
import com.sun.management.viperimpl.services.authentication.ResponseSecurityToken;
import com.sun.management.viperimpl.util.Debug;

/**
 * DigestClientSecurityContext is derived from ClientSecurityContext
 * that tales care of the plumbing of putting handshake information
 * to and getting handshake information from the
 * authentication service for the digest authentication.
 *
 * @see com.sun.management.viperimpl.services.authentication.DigestAuthFlavor
 */

public class DigestClientSecurityContext extends ClientSecurityContext {
    private byte[] serverkey = null;
    private byte[] serverchg = null;
    private byte[] clientchg = null;

    private byte[] sessionkey = null;
    private byte[] hashpswd = null;
    private byte[] salt = null;
    private boolean integrity = false;

    private static final char[] hex = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

/**
 * This constructor method creates a client security context object.
 * @param af (DigestAuthFlavor) An Digest authentication flavor.
 * @throws AuthenticationException if there is a problem.
 * @see com.sun.management.viperimpl.services.authentication.DigestAuthFlavor
 */
    public DigestClientSecurityContext(DigestAuthFlavor af)
	throws AuthenticationException {
	super(af);
    }

    /**
     * This method encrypts the password of a given user name based on
     * the password hash generated from the challenge of the server.
     * @param password (String) password to encrypt
     * @return array of byte containing the encrypted password
     * @throws AuthenticationException if there is an internal error
     */
    public byte [] encryptPassword(String password)
					throws AuthenticationException {
	// make sure authentication is ready
	if (getAuthState() != 4)
	    throw new AuthenticationException("EXSS_NAX", "encryptPassword");

	// check for valid password
	int len;
	if ((password == null) || ((len = password.trim().length()) == 0) ||
	    len > MAX_PASSWORD_SIZE) {
	    throw new AuthenticationException("EXSS_BUP");
	}

	// encrypt the password
	byte[] plain = password.getBytes();
	byte[] digest = DigestSecurityUtil.generateDigest(serverchg, hashpswd,
							  null);
	return DigestSecurityUtil.encryptPassword(digest, plain);
    }

    /**
     * This method generates a message security token based on the data
     * returns by the server.
     * @param arr (Object[]) array of marshalled objects
     * @return MessageSecurityToken which is an object for holding the message
     *		token data generated from the marshalled objects.
     * @throws AuthenticationException if there is a problem
     * @see com.sun.management.viperimpl.services.authentication.SecurityToken
     */
    public MessageSecurityToken generateMessageToken(Object[] arr)
					throws AuthenticationException {
	if (getAuthState() != 4) {
	    throw new AuthenticationException("EXSS_VBA");
	}

	long id = getSecurityId();
	DigestMessageSecurityToken dst = new DigestMessageSecurityToken(id);

	byte[] msg;
	if (isIntegrityRequired() && arr != null && arr.length > 0) {
	    msg = DigestSecurityUtil.generateDigest(arr);
	} else	msg = serverchg;

	byte[] token = DigestSecurityUtil.encryptDigest(msg, sessionkey);
	Debug.trace("Info", "Authentication Service",
		"Generate message authenticator: digest=" +
		toHex(msg));
	dst.setDigest(token);

	return dst;
    }

    /**
     * This method generates a request token based on the SecurityToken for
     * interfacing with the server.
     *
     * @return (RequestSecurityToken) token containing information for request
     * @throws AuthenticationException if there is an internal error
     * @see com.sun.management.viperimpl.services.authentication.RequestSecurityToken
     */
    public RequestSecurityToken generateRequestToken()
						throws AuthenticationException {
	// create raw client principal
	AuthenticationPrincipal aPrin = getAuthPrincipal();
	if (aPrin == null || getUserPassword() == null) {
	    Debug.trace("Error", "Authentication Service",
		"Missing user name or password in client security context");
	    throw new AuthenticationException("EXSS_NUI");
	}

	// generate token from flavor
	RequestSecurityToken rst =
	    new RequestSecurityToken(getAuthFlavor(), aPrin);

	// update authenticated state
	setAuthState(1);

	// assign it to token
	setSecurityToken(rst);

	return rst;
    }

    /**
     * This method returns the server key.
     * @return bytes of the server key
     */
    public byte[] getServerKey() {
	return serverkey;
    }

    /**
     * This method returns whether the integrity is required.
     * @return false if not integrity, true otherwise
     */
    public boolean isIntegrityRequired() {
	return integrity;
    }

    /**
     * Returns a new instance of client security context object.
     * @return the new instance of client security context object.
     * @throws AuthenticationException if there is a problem
     */
    public ClientSecurityContext newCopy() throws AuthenticationException {
	DigestClientSecurityContext csc = new DigestClientSecurityContext(
	    (DigestAuthFlavor) getAuthFlavor());
	super.copyAttrs(csc);

	csc.setServerKey(serverkey);
	csc.setServerChallenge(serverchg);
	csc.setClientChallenge(clientchg);
	csc.setPasswordHash(hashpswd);
	csc.setPasswordSalt(salt);
	if (integrity) csc.setIntegrity();

	return csc;
    }

    /**
     * This method stores the client challenge of a host computer for
     * authentication.
     *
     * @param chg (byte[]) the client challenge in bytes
     */
    public void setClientChallenge(byte [] chg) {
	if (chg != null) {
	    clientchg = new byte[chg.length];
	    System.arraycopy(chg, 0, clientchg, 0, chg.length);
	} else	clientchg = null;
    }

    /**
     * Set the state to require integrity.
     */
    public void setIntegrity() {
	integrity = true;
    }

    /**
     * This method stores the encrypted password hash of a host computer for
     * authentication.
     *
     * @param hash (byte[]) the password hash in bytes.
     */
    public void setPasswordHash(byte [] hash) {
	if (hash != null) {
	    hashpswd = new byte[hash.length];
	    System.arraycopy(hash, 0, hashpswd, 0, hash.length);
	} else	hashpswd = null;
    }

    /**
     * This method stores the password salt in bytes.
     * @param ps byte of array containing the salt.
     */
    public void setPasswordSalt(byte [] ps) {
	if (ps != null) {
	    salt = new byte[ps.length];
	    System.arraycopy(ps, 0, salt, 0, ps.length);
	} else	salt = null;
    }

    /**
     * This method stores the server challenge of a host computer for
     * authentication.
     *
     * @param chg (byte[]) the server challenge in bytes
     */
    public void setServerChallenge(byte [] chg) {
	if (chg != null) {
	    serverchg = new byte[chg.length];
	    System.arraycopy(chg, 0, serverchg, 0, chg.length);
	} else	serverchg = null;
    }

    /**
     * This method stores the server key.
     * @param key in bytes
     */
    public void setServerKey(byte[] key) {
	serverkey = key;
    }

    /*
     * raw utility for dump
     */
    private String toHex(byte[] bb) {
	StringBuffer buffer = new StringBuffer(bb.length*2);

	for (int i = 0; i < bb.length; i++) {
	    buffer.append(hex[(bb[i] >> 4) & 0x0f]);
	    buffer.append(hex[bb[i] & 0x0f]);
	}
	return buffer.toString();
    }

    /**
     * This method performs necessary verification of the confirm token
     * to verify the authenticity of incoming data and of the authentication
     * agent and to update the confirm token parameters to the
     * row security token object.
     * @param st confirm token returned by server
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public void verifyConfirmToken(ConfirmSecurityToken st)
					throws AuthenticationException {
	DigestConfirmSecurityToken dst;
	try { 
	    dst = (DigestConfirmSecurityToken) st;
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_BCT");
	}

	byte[] result = dst.getResultMessage().getBytes();
	Debug.trace("Info", "Authentication Service",
		"Verifying confirm...");
	Debug.trace("Info", "Authentication Service",
		"   Result=" + dst.getResultMessage());
	Debug.trace("Info", "Authentication Service",
		"   digest=" + toHex(dst.getMessageDigest()));
	byte[] digest = DigestSecurityUtil.generateDigest(clientchg, hashpswd,
		result);
	if (!DigestSecurityUtil.compareDigests(digest,
					    dst.getMessageDigest())) {
	    Debug.trace("Warning", "Authentication Service",
		"Confirmation digests differ");
	    throw new AuthenticationLoginException(
		getAuthPrincipal().getName());
	}

	if (dst.isIntegrityRequired()) integrity = true;

	// update authenticated state
	setAuthState(4);

	// assign it to token
	setSecurityToken(st);
    }

    /**
     * This method performs necessary verification of the incoming message
     * to verify the authenticity of incoming data and of the authentication
     * agent and to update the authenticator token parameters to the
     * row security token object.
     * @param st (MessageSecurityToken) message token returned by server
     * @param obj (Object) marshalled objects received when invoking a
     *		remote method
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public void verifyMessageToken(MessageSecurityToken st, Object obj)
					throws AuthenticationException {
	DigestMessageSecurityToken dst;
	try { 
	    dst = (DigestMessageSecurityToken) st;
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_BVT");
	}

	byte[] msg;
	if (isIntegrityRequired() && obj != null) {
	    Object[] objArr = new Object[1];
	    objArr[0] = obj;
	    msg = DigestSecurityUtil.generateDigest(objArr);
	} else	msg = serverchg;

	byte[] expectedDigest =
		DigestSecurityUtil.encryptDigest(dst.getDigest(), sessionkey);
	if (expectedDigest == null) {
	    throw new
		AuthenticationException("EXSS_BVD");
	}

	Debug.trace("Info", "Authentication Service",
		"Verifying message return...");
	Debug.trace("Info", "Authentication Service",
		"server digest=" + toHex(msg));
	Debug.trace("Info", "Authentication Service",
		"client digest=" + toHex(expectedDigest));
	if (!DigestSecurityUtil.compareDigests(msg, expectedDigest)) {
	    throw new AuthenticationMessageException();
	}
    }

    /**
     * This method performs necessary verification of the challenge response
     * returned by server and updates the fields in the row security token
     * object.
     * It also generates the authenticator token wrapping client authentication
     * data in a security token.
     * @param st response token returned by the server
     * @throws AuthenticationException if there is an internal error or
     * if the verification fails.
     */
    public AuthenticatorSecurityToken verifyResponseToken(
	    ResponseSecurityToken st)
	    throws AuthenticationException {
	byte[] res = null;
	DigestResponseSecurityToken rst;
	try { 
	    rst = (DigestResponseSecurityToken) st;
	} catch (Exception e) {
	    throw new AuthenticationException(
		"EXSS_BRT");
	}

	// get and store security id
	long id = rst.getSecurityId();
	setSecurityId(id);

	// obtain the challenge, salt, server key
	serverchg = rst.getChallenge();
	salt = rst.getPasswordSalt();
	serverkey = rst.getServerKey();

	Debug.trace("Info", "Authentication Service",
		"Verifying server response...");
	Debug.trace("Info", "Authentication Service",
		"   Id=" + id);
	Debug.trace("Info", "Authentication Service",
		"   challenge=" + toHex(serverchg));
	Debug.trace("Info", "Authentication Service",
		"   salt=" + new String(salt));

	// get the password
	String ascii = getUserPassword();
	byte[] plain = (ascii != null) ? ascii.getBytes() : null;

	// generate digest for user password
	byte[] digest;
	Crypt crypt = new Crypt();
	hashpswd = null;
	if (ascii != null) {
	    hashpswd = crypt.crypt(plain, salt);
	}

	if (hashpswd == null) {
	    Debug.trace("Warning", "Authentication Service",
			"Cannot generate encrypted password");
	    throw new AuthenticationException("EXSS_BUP");
	}

	sessionkey = DigestSecurityUtil.getSessionKey();
	digest = DigestSecurityUtil.generateDigest(serverchg, hashpswd, null);
	byte[] messageDigest = DigestSecurityUtil.encryptPassword(digest, plain);

	// encrypt the session key using the password digest
	// to put in client authenticator
	byte[] sessionDigest = DigestSecurityUtil.encryptDigest(sessionkey,
								digest);

	// get random key for authenticator verifier
	byte[] clientKey = new byte[PUBLIC_KEY_SIZE];
	DigestSecurityUtil.getRandomBytes(clientKey);

	// generate authenticator digest
	byte[] authenticatorDigest =
		DigestSecurityUtil.generateDigest(messageDigest, clientKey, plain);

	// generate client challenge
	clientchg = new byte[DIGEST_CHALLENGE_SIZE];
	DigestSecurityUtil.getRandomBytes(clientchg);

	Debug.trace("Info", "Authentication Service",
		"Generating client authenticator...");
	Debug.trace("Info", "Authentication Service",
		"   digest=" + toHex(messageDigest));
	Debug.trace("Info", "Authentication Service",
		"   auth=" + toHex(authenticatorDigest));
	Debug.trace("Info", "Authentication Service",
		"   challenge=" + toHex(clientchg));

	// create a client authenticator
	DigestAuthenticatorSecurityToken dstk =
	    new DigestAuthenticatorSecurityToken(id);

	dstk.setMessageDigest(messageDigest);
	dstk.setAuthenticatorDigest(authenticatorDigest);
	dstk.setSessionDigest(sessionDigest);
	dstk.setChallenge(clientchg);
	dstk.setClientKey(clientKey);

	// update authentication state
	setAuthState(3);

	return dstk;
    }
}
