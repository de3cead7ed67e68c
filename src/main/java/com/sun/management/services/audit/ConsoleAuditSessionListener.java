package com.sun.management.services.audit;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenListener;

/**
 * Drops the audit session of a token when the token is destroyed.
 */
public class ConsoleAuditSessionListener implements SSOTokenListener {

    public void ssoTokenChanged(SSOToken token) {
        ConsoleAuditService.removeAuditSession(token);
    }
}
