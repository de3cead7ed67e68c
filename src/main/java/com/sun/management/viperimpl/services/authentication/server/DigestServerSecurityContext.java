/*
 * Runs the server side of a challenge-response login, then checks later messages against a session
 * key. verifyRequestToken looks up the user's crypted password and account data, keeps the
 * password and its two-character salt, and answers with a random challenge.
 * verifyAuthenticatorToken derives a key from that challenge and the stored hash, recovers the
 * client's password, checks the client's digest, confirms the account through
 * AuthenticationLibrary.doPamAuthentication and returns a token carrying a digest of "success".
 * verifyMessageToken then compares each message digest using the session key saved in that step.
 * The auth state moves from 0 to 2 to 4 across these calls, and decryptPassword works only at 4.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.VException;
import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viper.services.AuthenticationMessageException;
import com.sun.management.viperimpl.services.authentication.AuthenticationLoginException;
import com.sun.management.viperimpl.services.authentication.AuthenticationPrincipal;
import com.sun.management.viperimpl.services.authentication.AuthenticationUtil;
import com.sun.management.viperimpl.services.authentication.AuthenticatorSecurityToken;
import com.sun.management.viperimpl.services.authentication.ConfirmSecurityToken;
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

public class DigestServerSecurityContext
    extends ServerSecurityContext {

    private boolean signing;
    /**
     * Random challenge made by verifyRequestToken; together with hashpswd it derives the key used
     * by decryptPassword and verifyAuthenticatorToken.
     */
    private byte[] serverchg;
    private byte[] clientchg;
    /**
     * Taken from the authenticator token and reset to null on every failed verification.
     */
    private byte[] clientkey = null;
    /**
     * Set in verifyAuthenticatorToken and used by verifyMessageToken; null before that step or
     * after a failed login.
     */
    private byte[] sessionkey;
    /**
     * Bytes of the crypted password returned by the account lookup, not a plaintext password.
     */
    private byte[] hashpswd;
    private byte[] salt;
    /**
     * Counts only when the parent's verify flag is also set; see isIntegrityRequired.
     */
    private boolean integrity;

    private String username = null;
    /**
     * Holds the recovered password in hashPassword form, and is unhashed only for the account
     * check.
     */
    private String userpswd = null;

    /**
     * Maps a four-bit value to its lowercase hex digit for toHex.
     */
    private static final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7',
				       '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public DigestServerSecurityContext(DigestAuthFlavor df)
	throws AuthenticationException {

	// The fields start out null and integrity false, and the parent constructor sets auth state 0.
	super(df);

	serverchg = null;
	clientchg = null;
	sessionkey = null;
	hashpswd = null;
	salt = null;
	integrity = false;
    }

    public String decryptPassword(byte[] encrypted)
	throws AuthenticationException {

	// Allowed only after a completed authenticator step (state 4), since the key is rebuilt from
	// the same serverchg and hashpswd that step used; a VException from decryption becomes
	// EXSS_BEP.
	if (getAuthState() != 4)
	    throw new AuthenticationException("EXSS_NAX", "encryptPassword");

	byte[] key = DigestSecurityUtil.generateDigest(serverchg, hashpswd, 
						       null);
	byte[] password = null;

	try {
	    password = DigestSecurityUtil.decryptPassword(key, encrypted);
	}
	catch (VException exc) {
	    throw new AuthenticationException("EXSS_BEP");
	}
	
	return (new String(password));
    }

    public byte[] getClientKey() {
	return (clientkey);
    }

    public boolean isIntegrityRequired() {
	return ((integrity & isVerify()));
    }

    public ServerSecurityContext newCopy() 
	throws AuthenticationException {

	// The factory hands out contexts by copying its template through this method. The array
	// setters clone their inputs, so the copy shares no challenge, hash or salt arrays with this
	// context, while the client key array is shared.
	DigestServerSecurityContext ssc =
	    new DigestServerSecurityContext((DigestAuthFlavor)getAuthFlavor());
	super.copyAttrs(ssc);
	ssc.setClientKey(clientkey);
	ssc.setServerChallenge(serverchg);
	ssc.setClientChallenge(clientchg);
	ssc.setPasswordHash(hashpswd);
	ssc.setPasswordSalt(salt);
	ssc.setUserPassword(userpswd);
	if (integrity)
	    ssc.setIntegrity();
	return (ssc);
    }

    /**
     * Each array setter stores a private clone, or null for null input, so later changes to the
     * caller's array don't reach this context.
     */
    public void setClientChallenge(byte[] clientchg) {
	if (clientchg != null) {
	    this.clientchg = new byte[clientchg.length];
	    System.arraycopy(clientchg, 0, this.clientchg, 0, clientchg.length);
	} else {
	    this.clientchg = null;
	}
    }

    public void setClientKey(byte[] clientkey) {
	// Unlike the other array setters, this keeps the caller's array itself.
	this.clientkey = clientkey;
    }

    public void setIntegrity() {
	integrity = true;
    }

    public void setPasswordHash(byte[] hashpswd) {
	if (hashpswd != null) {
	    this.hashpswd = new byte[hashpswd.length];
	    System.arraycopy(hashpswd, 0, this.hashpswd, 0, hashpswd.length);
	} else {
	    this.hashpswd = null;
	}
    }

    public void setPasswordSalt(byte[] salt) {
	if (salt != null) {
	    this.salt = new byte[salt.length];
	    System.arraycopy(salt, 0, this.salt, 0, salt.length);
	} else {
	    this.salt = null;
	}
    }

    public void setServerChallenge(byte[] serverchg) {
	if (serverchg != null) {
	    this.serverchg = new byte[serverchg.length];
	    System.arraycopy(serverchg, 0, this.serverchg, 0, serverchg.length);
	} else {
	    this.serverchg = null;
	}
    }

    public void setUserPassword(String userpswd) {
	if (userpswd != null) {
	    // Overrides the parent's setter and stores the value as given in this class's own field,
	    // without hashing it here.
	    this.userpswd = new String(userpswd);
	} else {
	    this.userpswd = null;
	}
    }

    /**
     * Renders bytes as lowercase hex for trace output, two characters per byte, with markers for
     * null and empty input.
     */
    private String toHex(byte[] data) {

	if (data == null)
	    return ("(null)");

	if (data.length == 0)
	    return ("(empty)");

	StringBuffer strhex = new StringBuffer(data.length * 2);

        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops sign extension: for byte 0xA7 (-89), -89 >> 4 is -6
            // and & 0xF gives 10 ('a'), then the low nibble gives '7', so the result is "a7".
            strhex.append(hex[(data[i] >> 4) & 0xF]);
            strhex.append(hex[data[i] & 0xF]);
        }

        return (strhex.toString());
    }

    /**
     * Accepts the client flavor only if it is a digest flavor with auth type 0 and the same
     * digest, signature and key-generation algorithms and key strength as this context's flavor.
     * Each mismatch is logged with both values and returns false rather than throwing.
     */
    public boolean verifyAuthFlavor(AuthenticationFlavor af)
	throws AuthenticationException {

	DigestAuthFlavor clientflv = null;
	boolean verified = false;
	boolean process
	    = true;

	try {
	    clientflv = (DigestAuthFlavor)af;
	}
	catch (Exception exc) {
	    writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1037",
		     af.getAuthTypeName(), "Digest");
	    // A flavor of another class skips all checks and ends up unverified.
	    process = false;
	}

	DigestAuthFlavor thisflv = (DigestAuthFlavor)getAuthFlavor();

	// The loop runs at most once and acts as a block that each failed check leaves with break.
	while (process) {

	    if (clientflv.getAuthType() != 0) {
		writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1037",
			 clientflv.getAuthTypeName(), "Digest");
		break;
	    }

	    if (!thisflv.getDigestAlgorithm().equals(
		clientflv.getDigestAlgorithm())) {
		writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1038",
			 clientflv.getDigestAlgorithm(),
			 thisflv.getDigestAlgorithm());
		break;
	    }

	    if (!thisflv.getSignatureAlgorithm().equals(
		clientflv.getSignatureAlgorithm())) {
		writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1039",
			 clientflv.getSignatureAlgorithm(),
			 thisflv.getSignatureAlgorithm());
		break;
	    }

	    if (!thisflv.getKeyGenerationAlgorithm().equals(
		clientflv.getKeyGenerationAlgorithm())) {
		writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1040",
			 clientflv.getKeyGenerationAlgorithm(),
			 thisflv.getKeyGenerationAlgorithm());
		break;
	    }

	    if (thisflv.getKeyStrength() != clientflv.getKeyStrength()) {
		writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1041",
			 (new Integer(clientflv.getKeyStrength())).toString(),
			 (new Integer(thisflv.getKeyStrength())).toString());
		break;
	    }

	    verified = true;
	    break;
	}

	if (!verified) {
	    Debug.trace("Warning", "Authentication Service", 
			"Authentication flavor mismatch");
	}

	return (verified);
    }

    public ConfirmSecurityToken 
	verifyAuthenticatorToken(AuthenticatorSecurityToken ast)
	throws AuthenticationException {

	// Needs verifyRequestToken to have run first, because it reads the serverchg, hashpswd and
	// username set there.
	DigestAuthenticatorSecurityToken dast = null;
	DigestConfirmSecurityToken csst = null;
	byte[] digest = null;

	try {
	    dast = (DigestAuthenticatorSecurityToken)ast;
	}
	catch (Exception exc) {
	    writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1033");
	    throw new AuthenticationException("EXSS_BAT");
	}

	byte[] msgDigestHdr = dast.getMessageDigest();
	byte[] authDigestHdr = dast.getAuthenticatorDigest();
	byte[] sessDigestHdr = dast.getSessionDigest();
	// The client's challenge and key come from the token and replace any earlier values.
	clientchg = dast.getChallenge();
	clientkey = dast.getClientKey();


	Debug.trace("Info", "Authentication Service", 
	    		"Verifying authenticator...");

	Debug.trace("Info", "Authentication Service", 
	    "   msg  digest=" + toHex(msgDigestHdr));

	Debug.trace("Info", "Authentication Service", 
	    "   auth digest=" + toHex(authDigestHdr));

	Debug.trace("Info", "Authentication Service", 
	    "   sess digest=" + toHex(sessDigestHdr));

	Debug.trace("Info", "Authentication Service", 
	    "   client chal=" + toHex(clientchg));



	byte[] plain;
	// This is the same key decryptPassword uses. The message digest header holds the client's
	// password encrypted under it, so a client that did not derive this key fails here or at the
	// digest comparison below.
	byte[] key = DigestSecurityUtil.generateDigest(serverchg, hashpswd,
							null);

	try {
	    plain = DigestSecurityUtil.decryptPassword(key, msgDigestHdr);
	}
	catch (VException exc) {
	    Debug.trace("Warning", "Authentication Service", 
			"Authentication failed! (1)");
	    clientkey = null;
	    AuthenticationPrincipal principal = getAuthPrincipal();
	    writeLog(0, "LM_1000", "LM_1002", principal.getName());
	    throw new AuthenticationLoginException(principal.getName());
	}
	// Only the hashed form is kept on the context, and the plain bytes are zeroed after their last
	// use below.
	userpswd = AuthenticationUtil.hashPassword(new String(plain));

	// encrypt session key for message decryption
	try {
	    // The session key is kept for verifyMessageToken.
	    sessionkey = 
		DigestSecurityUtil.encryptDigest(sessDigestHdr, key);
	}
	catch (VException exc) {
	    Debug.trace("Warning", "Authentication Service", 
			"Authentication failed! (2)");
	    clientkey = null;
	    username = null;
	    userpswd = null;
	    AuthenticationPrincipal principal = getAuthPrincipal();
	    writeLog(0, "LM_1000", "LM_1016", principal.getName());
	    throw new AuthenticationLoginException(principal.getName());
	}

	// The expected authenticator digest is recomputed from the message header, the client key and
	// the recovered password, so it matches only if the client used that same password.
	byte[] authDigest = 
	    DigestSecurityUtil.generateDigest(msgDigestHdr,
					      clientkey,
					      plain);

	// erase password
	for (int i=0; i<plain.length; i++)
	    plain[i] = 0;	// erase it!

	// Each failure path clears the fields filled so far, logs against the principal and throws a
	// login exception naming it.
	if (!DigestSecurityUtil.compareDigests (authDigestHdr,
						authDigest)) {

	    Debug.trace("Warning", "Authentication Service", 
			"Authentication failed! (3)");
	    clientkey = null;
	    username = null;
	    userpswd = null;
	    sessionkey = null;
	    AuthenticationPrincipal principal = getAuthPrincipal();
	    writeLog(0, "LM_1000", "LM_1003", principal.getName());
	    throw new AuthenticationLoginException(principal.getName());
	}

	Debug.trace("Info", "Authentication Service", 
	    		"Authenticator digest is verified!");

	// The digest check alone doesn't finish the login: the account must also pass the library
	// check, using the username from the request step and the recovered password.
	int result = AuthenticationLibrary.doPamAuthentication(username, 
				AuthenticationUtil.unhashPassword(userpswd));
	if (result != 0) {

	    Debug.trace("Warning", "Authentication Service", 
			"Authentication failed! (4)");
	    clientkey = null;
	    username = null;
	    userpswd = null;
	    sessionkey = null;
	    AuthenticationPrincipal principal = getAuthPrincipal();
	    writeLog(0, "LM_1000", "LM_1003", principal.getName());
	    throw new AuthenticationLoginException(principal.getName());
	}


	Debug.trace("Info", "Authentication Service", 
	    		"User authenticated to Solaris");

	// The confirmation digest combines the client's own challenge, the crypted password and the
	// word "success".
	byte[] resultMessage = "success".getBytes();

	// Generate digest
	digest = DigestSecurityUtil.generateDigest(clientchg,
				hashpswd, resultMessage);

	Debug.trace("Info", "Authentication Service", 
	    "   result digest=" + toHex(digest));

	csst = new DigestConfirmSecurityToken(getSecurityId());
	csst.setResultMessage("success");
	csst.setMessageDigest(digest);
	if (isIntegrityRequired())
	    csst.setIntegrity();

	// State 4 marks a completed login, and decryptPassword checks for it.
	setAuthState(4);

	return (csst);
    }

    public void verifyMessageToken(MessageSecurityToken mst, Object[] args) 
	throws AuthenticationException {

	DigestMessageSecurityToken dmst = null;
	// Requires the session key from verifyAuthenticatorToken. Without integrity, the expected
	// digest is the server challenge itself.
	byte[] msgdigest = serverchg;

	try {
	    dmst = (DigestMessageSecurityToken)mst;
	}
	catch (Exception exc) {
	    throw new AuthenticationException("EXSS_BVT");
	} 

	// message integrity needs special server challenge
	if (isIntegrityRequired() && args != null && args.length > 0) {
	    msgdigest = DigestSecurityUtil.generateDigest(args);
	}

	// decrypt message digest with the corresponding key
	byte[] digest = DigestSecurityUtil.encryptDigest(dmst.getDigest(), 
							 sessionkey);

	// A null result from the key step fails with EXSS_BVD, and a mismatch below fails with
	// AuthenticationMessageException.
	if (digest == null)
	    throw new AuthenticationException("EXSS_BVD");

	Debug.trace("Info", "Authentication Service", "Verifying message...");

	Debug.trace("Info", "Authentication Service", 
	    	    "   server digest=" + toHex(msgdigest));

	Debug.trace("Info", "Authentication Service", 
	    	    "   client digest=" + toHex(digest));

	if (!(DigestSecurityUtil.compareDigests(msgdigest, digest)))
	    throw new AuthenticationMessageException();
    }

    public ResponseSecurityToken verifyRequestToken(RequestSecurityToken rst)
	throws 
	AuthenticationException {

	// Clearing every field first means a context reused for a new request keeps nothing from an
	// earlier login.
	clientkey = null;
	serverchg = null;
        clientchg = null;
        sessionkey = null;
        hashpswd = null;
	username = null;
        userpswd = null;
        salt = null;

	Debug.trace("Info", "Authentication Service", 
	    	    "Verifying authentication request...");

	String password = null;
	String saltstr = null;
	int uid = -1;
	int gid = -1;
	String homedir = null;
	String shell = null;

	AuthenticationPrincipal principal = rst.getAuthPrincipal();

	if (principal != null) {

	    username = principal.getUserName();
	    if (username != null) {
	
		try {
		    password = AuthenticationLibrary.getPassword(username);
		    // A non-numeric uid or gid is caught below and turned into a login failure.
		    uid = Integer.parseInt(
			AuthenticationLibrary.getUid(username));
		    gid = Integer.parseInt(
			AuthenticationLibrary.getGid(username));
		    homedir = AuthenticationLibrary.getHomedir(username);
		    shell = AuthenticationLibrary.getShell(username);
		}
		catch (VException exc) {
		    writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1031");
		    throw new AuthenticationLoginException(principal.getName());
		}
		catch (NumberFormatException exc) {
		    writeLog(AUTH_LOG_ERROR, "Bad UID/GID", 
			"Non numeric UID and GID entry in passwd.");
		    exc.printStackTrace();
		    throw new AuthenticationLoginException(principal.getName());
		}

		// The salt is taken as the first two characters, so a blank or shorter password is
		// rejected here; for example a crypted value starting "ab" gives salt "ab".
		if ((password == null) || 
		    (password.trim().length() == 0) ||
		    (password.length() < 2)) {
		    Debug.trace("Warning", "Authentication Service",
				"Cannot access user password for " +
				principal.getName());
		    writeLog(0, "LM_1000", "LM_1001",
			     principal.getName());
		    throw new AuthenticationLoginException(principal.getName());
		}

		// the salt is the first two characters of the crypted password
		saltstr = password.substring(0, 2);
	    }
	    else {
		// A principal without a user name is treated as missing and reaches the EXSS_BUI error
		// below.
		principal = null;
	    }
	}

	if (principal == null) {
	    writeLog(AUTH_LOG_ERROR, "LM_1030", "LM_1032");
	    Debug.trace("Error", "Authentication Service", 
		"Null or invalid admin principal identity");
	    throw new AuthenticationException("EXSS_BUI");
	}
	
	// keep the crypted password and its salt
	hashpswd = password.getBytes();
	salt = saltstr.getBytes();

	Debug.trace("Info", "Authentication Service", 
	    		"   Client user identity=" + username);

	// Generate random challenge
	serverchg = new byte[DIGEST_CHALLENGE_SIZE];
	DigestSecurityUtil.getRandomBytes(serverchg);

	// generate random server side key
	byte[] serverkey = new byte[PUBLIC_KEY_SIZE];
	DigestSecurityUtil.getRandomBytes(serverkey);

	Debug.trace("Info", "Authentication Service", 
	    		"   challenge=" + toHex(serverchg));

	Debug.trace("Info", "Authentication Service", 
	    		"   salt=" + saltstr);

	// Prepare message response
	DigestResponseSecurityToken rsst =
	    new DigestResponseSecurityToken(getSecurityId());
	rsst.setChallenge(serverchg);
	rsst.setPasswordSalt(salt);
	rsst.setServerKey(serverkey);

	// The account data goes to the parent's fields, and state 2 records that a challenge is
	// outstanding.
	setAuthPrincipal(principal);
	setUid(uid);
	setGid(gid);
	setHome(homedir);
	setShell(shell);
	setClientHost(rst.getClientHost());
	setAuthState(2);
	return(rsst);
    }
}
