package com.sun.management.services.authentication.sso;

import com.meltatra.sso.SSOException;
import com.meltatra.sso.SSOProvider;
import com.meltatra.sso.SSOToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The console's SSO provider. A token is made for the subject that the login left in the HTTP
 * session ("subject"); the session's "tokenID" then finds it again. Tokens live in this JVM
 * until destroyed.
 */
public class ConsoleSSOProvider implements SSOProvider {

    private static final Map tokens = new ConcurrentHashMap();

    public SSOToken createSSOToken(HttpServletRequest request) throws SSOException {
        HttpSession session = request.getSession(false);
        if (session == null) {
            throw new SSOException("no session");
        }
        String tid = (String) session.getAttribute("tokenID");
        if (tid != null && tokens.containsKey(tid)) {
            return (SSOToken) tokens.get(tid);
        }
        Subject subject = (Subject) session.getAttribute("subject");
        if (subject == null) {
            throw new SSOException("no authenticated user in the session");
        }
        ConsoleSSOToken token = new ConsoleSSOToken(subject);
        tokens.put(token.getTokenID().toString(), token);
        return token;
    }

    public SSOToken createSSOToken(String tokenId) throws SSOException {
        SSOToken token = (tokenId == null) ? null : (SSOToken) tokens.get(tokenId);
        if (token == null) {
            throw new SSOException("invalid token: " + tokenId);
        }
        return token;
    }

    public boolean isValidToken(SSOToken token) {
        return (token != null) && (tokens.get(token.getTokenID().toString()) == token);
    }

    public void validateToken(SSOToken token) throws SSOException {
        if (!isValidToken(token)) {
            throw new SSOException("invalid token");
        }
    }

    public void destroyToken(SSOToken token) throws SSOException {
        validateToken(token);
        tokens.remove(token.getTokenID().toString());
        ((ConsoleSSOToken) token).destroyed();
    }
}
