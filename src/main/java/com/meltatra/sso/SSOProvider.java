package com.meltatra.sso;

import javax.servlet.http.HttpServletRequest;

/**
 * The service behind SSOTokenManager that makes, checks and destroys tokens.
 */
public interface SSOProvider {

    public SSOToken createSSOToken(HttpServletRequest request)
        throws UnsupportedOperationException, SSOException;

    public SSOToken createSSOToken(String tokenId)
        throws UnsupportedOperationException, SSOException;

    public boolean isValidToken(SSOToken token);

    public void validateToken(SSOToken token) throws SSOException;

    public void destroyToken(SSOToken token) throws SSOException;
}
