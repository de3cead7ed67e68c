package com.sun.management.viperimpl.services.authentication;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viper.services.AuthenticationFlavor;

/**
 * The Digest authentication flavor has all provider properties wired into it.
 * The default flavor will be setup by the provider during registration.
 * 
 */
public class DigestAuthFlavor extends AuthenticationFlavor {
    /**
     * Provide authentication properties.
     */
    public static final String   AUTH_DIGEST_PROVIDER_PROP =
                                 "auth.digest.provider";

    public static final String   AUTH_DIGEST_PROVIDER_DFLT =
                                 "SUN";

    /**
     * Message Digest (MD5, SHA,...) algorithm property.
     */
    public static final String   AUTH_DIGEST_DIGEST_ALGO_PROP =
                                 "auth.digest.digest_algo";

    public static final String   AUTH_DIGEST_DIGEST_ALGO_DFLT =
                                 "SHA";

    /**
     * Signature (DSA, RSA) algorithm property.
     */
    public static final String   AUTH_DIGEST_SIGN_ALGO_PROP =
                                 "auth.digest.sign_algo";

    public static final String    AUTH_DIGEST_SIGN_ALGO_DFLT =
                                  "DSA";

    /**
     * Key Generation (RSA, DSA, or DES) algorithm property.
     */
    public static final String      AUTH_DIGEST_KEYGEN_ALGO_PROP =
                                    "auth.digest.keygen_algo";

    public static final String      AUTH_DIGEST_KEYGEN_ALGO_DFLT =
                                    "DSA";

    /**
     * Key Generation (RSA, DSA, or DES) size property.
     */
    public static final String      AUTH_DIGEST_KEYGEN_SIZE_PROP =
                                    "auth.digest.keygen_size";

    public static final String      AUTH_DIGEST_KEYGEN_SIZE_DFLT =
                                    "1024";

    public static final int         AUTH_DIGEST_KEYGEN_SIZE_MAX = 1024;

    /**
     * Private storage.
     */

    private String            digestAlgo;
    private String            signAlgo;
    private String            keyAlgo;
    private int               strength; // The strength of the key corresponds
    // to the size of the key.

    /**
     * Creation.
     *
     * @exception AuthenticationException - unexpected EXSS_BKS
     */
    public
    DigestAuthFlavor()
                   throws
                   AuthenticationException
    {
        /**
         * Initialize the object with the digest flavor definition.
         */
        super(0);

        this.digestAlgo = AUTH_DIGEST_DIGEST_ALGO_DFLT;
        this.signAlgo = AUTH_DIGEST_SIGN_ALGO_DFLT;
        this.keyAlgo = AUTH_DIGEST_KEYGEN_ALGO_DFLT;
        this.strength = (new Integer(AUTH_DIGEST_KEYGEN_SIZE_DFLT)).intValue();
    }


  /**
   * Creates a Digest Authentication Flavor object.
   * <p>
   *
   * @param digAlgo  - Key digest algorithm
   * @param signAlgo - Signature algorithm
   * @param keyAlgo  - Algorithm to be used to generate keys
   * @param strength - Integer size of keys to be generated
   *
   * @exception AuthenticationException - invalid digest, signature, key
   *                                  algorithm or strength
   */
    public
    DigestAuthFlavor(
    String digAlgo,
    String signAlgo,
    String keyAlgo,
    int     strength
    )
    
                   throws
                   AuthenticationException
    {
        super(0);
        if (digAlgo == null || digAlgo.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.digestAlgo = digAlgo;

        if (signAlgo == null || signAlgo.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.signAlgo = signAlgo;

        if (keyAlgo == null || keyAlgo.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.keyAlgo   = keyAlgo;

        if (strength <= 0) {
            throw new AuthenticationException("EXSS_BKS", "Digest");
        }
        this.strength = strength;
    }

    /**
     * Get the current digest specification.
     *
     * @return The message digest (MD5, SHA) algorithm
     */
    public
    String getDigestAlgorithm()
    {
        return this.digestAlgo;
    }

    /**
     * Get the key generation algorithm.
     *
     * @return The algorithm to be used to generate keys (RSA, DSA, or DES)
     */
    public
    String getKeyGenerationAlgorithm()
    {
        return this.keyAlgo;
    }

    /**
     * Get the current key size.
     *
     * @return Returns the key's strength
     */
    public
    int getKeyStrength()
    {
        return this.strength;
    }

    /**
     * Get the signature algorithm.
     *
     * @return Returns the algorithm to be used to sign the digest
     * (DSA, RSA)
     */
    public
    String getSignatureAlgorithm()
    {
        return this.signAlgo;
    }


    /**
     * Make an exact copy of the object.
     *
     * @return Returns the clone
     */
    public
    AuthenticationFlavor newCopy()
                                 throws
                                 AuthenticationException
    {
        return (new DigestAuthFlavor(this.digestAlgo
        ,                            this.signAlgo
        ,                               this.keyAlgo
        ,                               this.strength
        )
        );
    }


   /**
    * Set the current digest algorithm.
    *
    * @param algorithm
    */
    public
    void setDigestAlgorithm(
    String algorithm
    )
        throws
        AuthenticationException
    {
        if (algorithm == null || algorithm.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.digestAlgo = algorithm;
    }


  /**
   * Set the algorithm to be used to generate keys.
   *
   * @param algorithm
   */
    public
    void setKeyGenerationAlgorithm(
    String algorithm
    ) throws
        AuthenticationException
    {
        if (algorithm == null || algorithm.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.keyAlgo = algorithm;
    }


  /**
   * Set the current key size.
   *
   * @param size
   */
    public
    void setKeyStrength(
    int        size
    ) throws 
      AuthenticationException
    {
        if (size <= 0) {
            throw new AuthenticationException("EXSS_BKS","Digest");
        }
        this.strength = size;
    }

  /**
   * Set the current signature algorithm.
   *
   * @param algorithm
   */
    public
    void setSignatureAlgorithm(
    String algorithm
    ) throws
        AuthenticationException
    {
        if (algorithm == null || algorithm.trim().length() == 0) {
            throw new AuthenticationException("EXSS_BSA", "Digest");
        }
        this.signAlgo = algorithm;
    }

}
