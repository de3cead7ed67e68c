package com.sun.management.viperimpl.services.authentication;

/**
 * Keeps passwords held in memory from standing as plain text: each character is masked with the
 * weak password key. The mask is its own inverse, so unhashPassword(hashPassword(p)) is p.
 */
public class AuthenticationUtil {

    public static String hashPassword(String password) {
	if (password == null)
	    return null;
	String key = SecurityContext.WEAK_PASSWORD_HASHKEY;
	char[] ch = password.toCharArray();
	for (int i = 0; i < ch.length; i++)
	    ch[i] ^= key.charAt(i % key.length());
	return new String(ch);
    }

    public static String unhashPassword(String hashed) {
	return hashPassword(hashed);
    }
}
