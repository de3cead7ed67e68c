package com.sun.management.services.authentication.sso;

import com.meltatra.sso.SSOToken;
import com.meltatra.sso.SSOTokenID;
import com.meltatra.sso.SSOTokenListener;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.security.auth.Subject;

/**
 * The console's SSO token: a random identifier for an authenticated subject.
 */
public class ConsoleSSOToken implements SSOToken {

    private static final SecureRandom random = new SecureRandom();

    private final SSOTokenID id;
    private final Subject subject;
    private final List listeners = new CopyOnWriteArrayList();

    ConsoleSSOToken(Subject subject) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(String.format("%02x", b[i] & 0xff));
        }
        this.id = new SSOTokenID(buf.toString());
        this.subject = subject;
    }

    public SSOTokenID getTokenID() {
        return id;
    }

    public Subject getSubject() {
        return subject;
    }

    public void addSSOTokenListener(SSOTokenListener listener) {
        listeners.add(listener);
    }

    // Tells the listeners that the token has been destroyed.
    void destroyed() {
        for (int i = 0; i < listeners.size(); i++) {
            ((SSOTokenListener) listeners.get(i)).ssoTokenChanged(this);
        }
    }
}
