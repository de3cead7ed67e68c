package com.sun.management.services.session;

import com.meltatra.sso.SSOException;
import com.meltatra.sso.SSOTokenManager;
import com.sun.management.services.common.ConsoleConfiguration;
import com.sun.management.services.common.Debug;

import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Looks after the timeouts of logged-in sessions: a session gets the timeout set by
 * "session.timeout" (minutes, 15 by default) in the console configuration, and its SSO token
 * is destroyed when the session ends.
 */
public final class SessionTimeoutManager {

    private static final SessionTimeoutManager instance = new SessionTimeoutManager();

    private static final String REAPER = "com.sun.management.services.session.reaper";

    private SessionTimeoutManager() {}

    public static SessionTimeoutManager getInstance() {
        return instance;
    }

    /**
     * Called when the session's login has succeeded and its "tokenID" is set.
     */
    public void login(HttpSession session) {
        int minutes = 15;
        try {
            minutes = Integer.parseInt(ConsoleConfiguration.getProperty("session.timeout"));
        } catch (Exception ex) {
            // keep the default
        }
        session.setMaxInactiveInterval(minutes * 60);
        session.setAttribute(REAPER,
            new TokenReaper((String) session.getAttribute("tokenID")));
    }

    // Destroys the token when the session drops it, which it does when it ends.
    private static class TokenReaper implements HttpSessionBindingListener, Serializable {

        private final String tokenID;

        TokenReaper(String tokenID) {
            this.tokenID = tokenID;
        }

        public void valueBound(HttpSessionBindingEvent event) {
        }

        public void valueUnbound(HttpSessionBindingEvent event) {
            try {
                SSOTokenManager tm = SSOTokenManager.getInstance();
                tm.destroyToken(tm.createSSOToken(tokenID));
                Debug.trace2("Session ended, token destroyed");
            } catch (SSOException ex) {
                Debug.trace2("Session ended, no token to destroy: " + ex.getMessage());
            }
        }
    }
}
