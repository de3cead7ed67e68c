package com.sun.management.viperimpl.services.authentication.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;
import com.sun.management.viperimpl.services.authentication.DigestAuthFlavor;
import com.sun.management.viperimpl.services.authentication.DigestSecurityUtil;
import com.sun.management.viperimpl.util.Debug;

import java.security.Provider;
import java.security.Security;
import java.util.Properties;

/**
 * This class defines a digest client security factory that is used by the
 * authentication client service for initializing and creating the client
 * security context for digest-based authentication.
 *
 * @see com.sun.management.viperimpl.services.authentication.DigestAuthFlavor
 */

public class DigestClientSecurityFactory implements ClientSecurityFactory {
    private DigestAuthFlavor initDaf;
    private DigestClientSecurityContext initCsc;

/**
 * This constructor method creates a client security factory object.
 */
    public DigestClientSecurityFactory() {
    }

    /**
     * This method returns an authentication flavor.
     * @return copy of the digest authentication flavor, or null if not initialized
     * @throws AuthenticationException if there is a problem
     */
    public AuthenticationFlavor getAuthFlavor()
				throws AuthenticationException {
	AuthenticationFlavor daf = null;
	if (initDaf != null) {
	    daf = initDaf.newCopy();
	}

	return daf;
    }

    /**
     * This method returns a client security context object.
     * @return DigestClientSecurityContext object
     * @throws AuthenticationException if there is a problem
     */
    public ClientSecurityContext getClientSecurityContext()
				throws AuthenticationException {
	ClientSecurityContext dsc = null;
	if (initCsc != null) {
	    dsc = initCsc.newCopy();
	}

	return dsc;
    }

    /**
     * Initializes the contents of the digest client security factory.
     *
     * @param props (Properties) provider, digest and signature algorithms,
     *	key generation algorithm and key strength.
     * @throws AuthenticationException if there is a problem
     */
    public void init(Properties props) throws AuthenticationException {
	DigestAuthFlavor af = new DigestAuthFlavor();
	String providerName = "SUN";
	if (props != null) {
	    String data = props.getProperty("auth.digest.provider");
	    if (data != null) providerName = data;

	    // set digest algorithm
	    data =
		props.getProperty("auth.digest.digest_algo");
	    if (data != null) {
		af.setDigestAlgorithm(data);
	    }

	    // set signature algorithm
	    data =
		props.getProperty("auth.digest.sign_algo");
	    if (data != null) {
		af.setSignatureAlgorithm(data);
	    }

	    // set key generation algorithm
	    data =
		props.getProperty("auth.digest.keygen_algo");
	    if (data != null) {
		af.setKeyGenerationAlgorithm(data);
	    }

	    // set key strength
	    data =
		props.getProperty("auth.digest.keygen_size");
	    if (data != null) {
		int keySize = 0;
		try {
		    keySize = (new Integer(data)).intValue();
		} catch (Exception e) { keySize = 0; }

		if (keySize > 0) {
		    af.setKeyStrength(keySize);
		}
	    }
	}

	// look up security provider
	Provider prov = Security.getProvider(providerName);
	if (prov == null) {
	    Debug.trace("Error", "Authentication Service",
		"Security provider not installed: " + providerName);
	    throw new AuthenticationException("Security provider not installed: ",
		providerName);
	}

	DigestSecurityUtil.initialize(prov, af.getDigestAlgorithm(),
		af.getSignatureAlgorithm(), af.getKeyGenerationAlgorithm(),
		af.getKeyStrength());

	initDaf = af;
	initCsc = new DigestClientSecurityContext(af);
    }
}
