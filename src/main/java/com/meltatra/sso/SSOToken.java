package com.meltatra.sso;

import javax.security.auth.Subject;

/**
 * A single sign-on token: the proof that a user has authenticated, shared by the console's
 * applications through its identifier.
 */
public interface SSOToken {

    /**
     * Returns the token's identifier.
     */
    public SSOTokenID getTokenID();

    /**
     * Returns the authenticated subject the token stands for.
     */
    public Subject getSubject() throws SSOException;

    /**
     * Adds a listener that is told when the token is destroyed.
     */
    public void addSSOTokenListener(SSOTokenListener listener) throws SSOException;
}
