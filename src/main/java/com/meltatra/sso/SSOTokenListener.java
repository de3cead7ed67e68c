package com.meltatra.sso;

/**
 * Told when an SSO token it was added to is destroyed.
 */
public interface SSOTokenListener {

    public void ssoTokenChanged(SSOToken token);
}
