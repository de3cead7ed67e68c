package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The digest flavor's algorithms: message digests of byte strings and of serialized call
 * arguments, password encryption under a digest, the self-inverse digest masking used for the
 * session key and the message tokens, and random bytes. initialize must run first; everything
 * fails with AuthenticationException.
 */
public class DigestSecurityUtil {

    private static final String PASSWORD_CIPHER = "AES/ECB/PKCS5Padding";
    private static final int PASSWORD_KEY_SIZE = 16;

    private static Provider provider = null;
    private static String digestAlgo = null;
    private static SecureRandom random = null;

    /**
     * Checks that the provider implements the flavor's digest, signature and key generation
     * algorithms and sets up the random generator.
     */
    public static synchronized void initialize(Provider prov, String digest, String sign,
	    String keygen, int keysize) throws AuthenticationException {
	try {
	    MessageDigest.getInstance(digest, prov);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_NDA", prov.getName(), digest);
	}
	try {
	    Signature.getInstance(sign, prov);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_NSA", prov.getName(), sign);
	}
	try {
	    KeyPairGenerator.getInstance(keygen, prov).initialize(keysize);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_NKA", prov.getName(), keygen);
	}
	try {
	    random = new SecureRandom();
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_NRN");
	}
	provider = prov;
	digestAlgo = digest;
    }

    private static MessageDigest newDigest() throws AuthenticationException {
	if (provider == null)
	    throw new AuthenticationException("EXSS_SNI", "Digest");
	try {
	    return MessageDigest.getInstance(digestAlgo, provider);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_NDA", provider.getName(), digestAlgo);
	}
    }

    /**
     * Digest of the given byte strings in order; null ones are left out.
     */
    public static byte[] generateDigest(byte[] first, byte[] second, byte[] third)
	    throws AuthenticationException {
	MessageDigest md = newDigest();
	if (first != null)
	    md.update(first);
	if (second != null)
	    md.update(second);
	if (third != null)
	    md.update(third);
	return md.digest();
    }

    /**
     * Digest of the serialized form of the call arguments.
     */
    public static byte[] generateDigest(Object[] args) throws AuthenticationException {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	ObjectOutputStream out;
	try {
	    out = new ObjectOutputStream(bytes);
	} catch (IOException e) {
	    throw new AuthenticationException("EXSS_OOS", e);
	}
	try {
	    for (int i = 0; i < args.length; i++)
		out.writeObject(args[i]);
	    out.close();
	} catch (IOException e) {
	    throw new AuthenticationException("EXSS_USO", e);
	}
	return generateDigest(bytes.toByteArray(), null, null);
    }

    private static Cipher passwordCipher(int mode, byte[] key) throws Exception {
	Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
	cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, PASSWORD_KEY_SIZE), "AES"));
	return cipher;
    }

    public static byte[] encryptPassword(byte[] key, byte[] password)
	    throws AuthenticationException {
	try {
	    return passwordCipher(Cipher.ENCRYPT_MODE, key).doFinal(password);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_BUP", e);
	}
    }

    /**
     * Fails with EXSS_BEP when the data was not encrypted under this key.
     */
    public static byte[] decryptPassword(byte[] key, byte[] encrypted)
	    throws AuthenticationException {
	try {
	    return passwordCipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted);
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_BEP");
	}
    }

    /**
     * Masks data with the key, repeated as needed. Masking twice with the same key gives the data
     * back, so this both encrypts and decrypts. Null when either is missing.
     */
    public static byte[] encryptDigest(byte[] data, byte[] key) throws AuthenticationException {
	if (data == null || key == null || key.length == 0)
	    return null;
	byte[] out = new byte[data.length];
	for (int i = 0; i < data.length; i++)
	    out[i] = (byte) (data[i] ^ key[i % key.length]);
	return out;
    }

    public static boolean compareDigests(byte[] one, byte[] other) {
	return one != null && other != null && MessageDigest.isEqual(one, other);
    }

    public static void getRandomBytes(byte[] bytes) throws AuthenticationException {
	if (random == null)
	    throw new AuthenticationException("EXSS_SNI", "Digest");
	random.nextBytes(bytes);
    }

    /**
     * A new random session key as long as a digest.
     */
    public static byte[] getSessionKey() throws AuthenticationException {
	byte[] key = new byte[newDigest().getDigestLength()];
	getRandomBytes(key);
	return key;
    }
}
