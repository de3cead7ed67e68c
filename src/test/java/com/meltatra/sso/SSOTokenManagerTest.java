package com.meltatra.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.management.services.authentication.UserRolePrincipal;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class SSOTokenManagerTest {

    // A request whose session holds the given attributes.
    public static HttpServletRequest request(Map attrs) {
        HttpSession session = (HttpSession) Proxy.newProxyInstance(
            SSOTokenManagerTest.class.getClassLoader(), new Class[] {HttpSession.class},
            (p, m, a) -> {
                if (m.getName().equals("getAttribute")) {
                    return attrs.get(a[0]);
                } else if (m.getName().equals("setAttribute")) {
                    attrs.put(a[0], a[1]);
                }
                return null;
            });
        return (HttpServletRequest) Proxy.newProxyInstance(
            SSOTokenManagerTest.class.getClassLoader(), new Class[] {HttpServletRequest.class},
            (p, m, a) -> m.getName().equals("getSession") ? session : null);
    }

    @Test
    public void tokenIsMadeForTheLoggedInSubjectFoundAgainAndDestroyed() throws Exception {
        SSOTokenManager tm = SSOTokenManager.getInstance();
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserRolePrincipal("admin", null));
        Map attrs = new HashMap();
        attrs.put("subject", subject);

        SSOToken token = tm.createSSOToken(request(attrs));
        assertSame(subject, token.getSubject());
        assertTrue(tm.isValidToken(token));
        tm.validateToken(token);
        String tid = token.getTokenID().toString();
        assertSame(token, tm.createSSOToken(tid));
        attrs.put("tokenID", tid);
        assertSame(token, tm.createSSOToken(request(attrs)));

        boolean[] told = {false};
        token.addSSOTokenListener(t -> told[0] = (t == token));
        tm.destroyToken(token);
        assertTrue(told[0]);
        assertFalse(tm.isValidToken(token));
        try {
            tm.validateToken(token);
            fail("destroyed token validated");
        } catch (SSOException expected) {
        }
        try {
            tm.createSSOToken(tid);
            fail("destroyed token found");
        } catch (SSOException expected) {
        }
    }

    @Test
    public void noTokenWithoutALoggedInSubject() throws Exception {
        try {
            SSOTokenManager.getInstance().createSSOToken(request(new HashMap()));
            fail("token without a subject");
        } catch (SSOException expected) {
            assertEquals("no authenticated user in the session", expected.getMessage());
        }
    }
}
