package com.meltatra.sso;

import com.sun.management.services.common.Debug;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds at most one manager per class loader. The providers live in static fields, so every caller
 * shares the same pair.
 */
public final class SSOTokenManager {
    /* 
     * A string constant that represents the name of the file used to configure
     * a provider.
     */
    static final String DPRO_PROVIDER_CONFIG_FILE
                                               = "SSOConfig";

    /** 
     * A string constant that represents the name of the property used
     * to determine the name of the SSO provider class.
     */
    static final String DPRO_PROVIDER_CLASSNAME_KEY
                                                = "com.meltatra.sso.providerimplclass";

    /** 
     * A String constant that represents the name of the old property used
     * to determine the name of the SSO provider class.
     */
    static final String DPRO_PROVIDER_CLASSNAME_KEY_OLD
                                                    = "providerimplclass";

    /** reference to the SSOProvider instance */
    static SSOProvider dProProvider = null;

    /* The name of the SSO provider implemented in the console. */
    static final String CONSOLE_PROVIDER_CLASSNAME
                                               = 
        "com.sun.management.services.authentication.sso.ConsoleSSOProvider";

    /**
     * A String constant that represents the package name of the 
     * console specific SSO classes.
     */
    static final String CONSOLE_PROVIDER_PACKAGE
                                               = 
	"com.sun.management.services.authentication.sso";

    /* 
     * An instance of the SSO provider class used only by the Console.
     * This instance is necessary because this provider behaves
     * differently than the provider used by the Directory Server.
     */
    static SSOProvider consoleProvider = null;

    /** Singleton instance */
    private static volatile SSOTokenManager instance = null;

    /**
     * Returns an <code>SSOTokenManager</code> object for an authenticated
     * user. The <code>SSOTokenManager</code> is initialized with a
     * singleton provider that is the authentication and session service. It
     * may be wrapped in one or more counting layers.
     * 
     * @exception SSOException
     *                can be thrown if a failure is encountered.
     * @return <code>SSOTokenManager</code> object.
     */

    public static SSOTokenManager getInstance() 
	throws SSOException
    {
	if (instance == null) {
	    // The second null check under the class lock keeps two threads that both saw null from
	    // each building a manager.
	    synchronized (SSOTokenManager.class) {
		if (instance == null) {
                    Debug.trace1("Constructing a new instance"
                        + " of SSOTokenManager");

                    // If the constructor throws, instance stays null and the next call tries
                    // again.
                    instance = new SSOTokenManager();
                }
	    }
	}

	return instance;
    }



    /**
     * Creates a <code>SSOTokenManager</code> instance.
     */
    private SSOTokenManager()
	throws SSOException
    {
	// Don't try to use the DPRO SSO provider.  It is based on Dlog
	// and other DPRO specific classes that will not be found in the
	// console.

	// If provider wasn't specified, use the Cserver provider
	try {
	    // Any failure here is caught below and leaves consoleProvider null. This covers a missing
	    // class, no public no-argument constructor, or a class that is not an SSOProvider.
	    Class consoleImplClass = Class.forName(CONSOLE_PROVIDER_CLASSNAME);
                consoleProvider = (SSOProvider)consoleImplClass.newInstance();

        } catch (Exception e) {
                Debug.trace2("Unable to obtain Console SSO provider", e);
		// do nothing - no console SSO

	}

	// If neither provider class was defined, we cannot go on.
	if (dProProvider == null && consoleProvider == null) {
	    // dProProvider is not assigned in this constructor. Construction succeeds only if the
	    // console provider loaded or dProProvider already holds a value.
	    Debug.trace2("Unable to obtain either Console or DPRO" + 
			 " SSO providers");
	    throw new SSOException("no providers can be found");
	}

    }

    /* 
     * Returns the provider the should be used for a particular token.
     * Normally this is the Cserver provider, but depending on the
     * token type it could be the DPRO provider.
     */
    protected static SSOProvider getProvider(SSOToken token) 
	throws SSOException 
    { 
	/*
	 * Check which package the token is from. If the package name matches
	 * this package of the ConsoleSSO, then return the ConsoleSSOProvider.
	 * Otherwise, use the DProSSOProvider.
	 */
	String tokenClassName = token.getClass().getName();
	// Routing is by prefix of the token's class name. Token classes in the console package, or in
	// any package whose name begins with it, go to the console provider. Every other token goes to
	// dProProvider.
	if (tokenClassName.startsWith(CONSOLE_PROVIDER_PACKAGE)) {
    	    if (consoleProvider == null) {
		throw new SSOException("no provider class");
	    }
	    return consoleProvider;
        } else {
	    // Returned as is, even when null; only the console branch raises SSOException for a
	    // missing provider.
	    return dProProvider;
        }
    }


        /**
         * Create a <code>SSOToken</code> for a user who has a valid session
         * with Sun ONE Web Server. The client can authenticate as
         * an administrator, role-based administrator or normal user.
         *
         * @param request the HTTP request.
         * @exception UnsupportedOperationException
         *                    can be thrown only in a client/server
         *                    mode. This exception is thrown when the
         *                    Token instance is not obtained locally
         *                    after an authentication process.  This
         *                    scenario can arise if implementation
         *                    independent default loading
         *                    was used to get a new instance of an
         *                    implementation which in turn makes a call on
         *                    this method.
         * @return a <code>SSOToken</code> object.
         */
        public SSOToken createSSOToken(HttpServletRequest request)
	    throws UnsupportedOperationException, SSOException
	{
	    /* Prefer the DPRO provider when one is available. */
	    if (dProProvider != null) {
		// The constructor required at least one provider to be non-null when it ran. The else
		// branch relies on the console provider having loaded.
		return dProProvider.createSSOToken(request);
	    } else {
		return consoleProvider.createSSOToken(request);
	    }
	}


    /**
     * Creates a <code>SSOToken</code> from the given token identifier.
     * 
     * @param tokenId the token identifier.
     * @exception SSOException
     *                can be thrown if a failure is encountered.
     * @return a <code>SSOToken</code> object.
     */
    public SSOToken createSSOToken(String tokenId)
    throws UnsupportedOperationException, SSOException
    {
	/* Prefer the DPRO provider when one is available. */
	if (dProProvider != null) {
	    return dProProvider.createSSOToken(tokenId);
	}else {
	    return consoleProvider.createSSOToken(tokenId);
	}
    }


    /**
     * Checks the authenticity of a <code>SSOToken</code> by consulting
     * the authentication service. Once it is determined that the token is
     * valid, it serves as a proof of identity of "user ID + validity".
     * 
     * @param token
     *            A <code>SSOToken</code> object.
     * @return <code>true</code> if the token is valid else
     *         <code>false</code>.
     */
    public boolean isValidToken(SSOToken token)
    {
	try {
	    // Only SSOException is turned into false, including the missing-provider case. Runtime
	    // exceptions from the provider still propagate.
	    return getProvider(token).isValidToken(token);
	} catch (SSOException ssoe) {
	    // This error cannot be recovered from.  Mark the token
	    // as invalid.
	    return false;
	}
    }


    /**
     * Validate that an <code>SSOToken</code> contains a valid token.
     * The token must be valid before it can be used to perform any operation.
     *
     * @param token
     * @exception SSOException
     *                can be thrown is an error is encountered during 
     *                verifying the SSOToken.
     */
    public void validateToken(SSOToken token) throws SSOException
    {
	// The provider is chosen from the token's class, not by the DPRO-first rule used when tokens
	// are created.
	getProvider(token).validateToken(token);
    }
	

    /**
     * Destroy a <code>SSOToken</code>.
     * 
     * @param token
     *            A <code>SSOToken</code> object.
     * @exception SSOException
     *                is thrown if some error is encountered in the 
     *                destroy process.
     */
    public void destroyToken(SSOToken token)
    throws SSOException
    {
	getProvider(token).destroyToken(token);
    }
}
