/*
 * Configures digest authentication from properties and keeps templates to copy from. init builds a
 * DigestAuthFlavor from the auth.digest.* settings, looks up the named security provider (default
 * "SUN"), initializes DigestSecurityUtil with the chosen algorithms and key strength, and stores
 * one flavor and one context as templates. getAuthFlavor and getServerSecurityContext return new
 * copies of those templates, or null until init has succeeded.
 */
package com.sun.management.viperimpl.services.authentication.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;
import com.sun.management.viperimpl.util.Debug;

import java.security.Provider;
import java.security.Security;
import java.util.Properties;

public class DigestServerSecurityFactory
    implements ServerSecurityFactory {

    /**
     * Both templates are set together only at the very end of a successful init.
     */
    private DigestAuthFlavor initDaf;
    private DigestServerSecurityContext initSsc;

    public DigestServerSecurityFactory() {
    }

    public AuthenticationFlavor getAuthFlavor()
	throws AuthenticationException {

	AuthenticationFlavor daf = null;

	if (initDaf != null) {
	    daf = initDaf.newCopy();
	}

	return (daf);
    }

    public ServerSecurityContext getServerSecurityContext()
	throws AuthenticationException {

	ServerSecurityContext ssc = null;

	if (initSsc != null) {
	    ssc = initSsc.newCopy();
	}

	return (ssc);
    }

    public void init(Properties config)
	throws AuthenticationException {

	int keysize = 0;
	String algo = null;
	String provider = 
	    "SUN";		// default security provider

	DigestAuthFlavor daf = new DigestAuthFlavor();

	if (config != null) {

	    // Digest provider
	    algo = config.getProperty("auth.digest.provider");
	    // Each property is optional; when one is absent, the provider or flavor default stays.
	    if (algo != null)
		provider = algo;

	    // Digest algorithm
	    algo = config.getProperty("auth.digest.digest_algo");
	    if (algo != null) {
		daf.setDigestAlgorithm(algo);
	    }

	    // Signature algorithm
	    algo = config.getProperty("auth.digest.sign_algo");
	    if (algo != null) {
		daf.setSignatureAlgorithm(algo);
	    }

	    // Key generation algorithm
	    algo = config.getProperty("auth.digest.keygen_algo");
	    if (algo != null) {
		daf.setKeyGenerationAlgorithm(algo);
	    }

	    // Key strength
	    algo = config.getProperty("auth.digest.keygen_size");
	    // A size that can't be parsed, or isn't positive, is ignored and the flavor default kept:
	    // "abc" or "-8" change nothing, while "1024" sets 1024.
	    if (algo != null) {
		try {
		    keysize = (new Integer(algo)).intValue();
		}
		catch (Exception exc) {
		    keysize = 0;
		}
		if (keysize > 0)
		    daf.setKeyStrength(keysize);
	    }
	            
	}

	// obtain JCE/JDK security provider
	Provider sp = Security.getProvider(provider);
	// A provider that isn't installed aborts init before the templates are assigned.
	if (sp == null) {
            Debug.trace("Error", "Authentication Service", 
			"Security provider not installed: " + provider);
	    throw new AuthenticationException(
		      "Security provider not installed: ", provider);
        }

	DigestSecurityUtil.initialize(sp, daf.getDigestAlgorithm(), 
		daf.getSignatureAlgorithm(), 
		daf.getKeyGenerationAlgorithm(),
		daf.getKeyStrength());

	// The templates are assigned only after DigestSecurityUtil was initialized with the same
	// settings.
	initDaf = daf;
	initSsc = new DigestServerSecurityContext(daf);
    }
}
