package com.sun.management.services.authentication;

import com.sun.management.services.common.Debug;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpSession;

/**
 * The JAAS login of one HTTP session, run on its own thread. On success the subject goes into
 * the session as "subject" and "serverconv" becomes "auth_success"; on failure the exception
 * goes into "jaasloginexception" and "serverconv" becomes "auth_error". The page request
 * waiting on this thread is woken either way.
 */
public class JaasVBController implements Runnable {

    private final HttpSession session;
    private final CallbackHandler handler;
    private final String service;

    public JaasVBController(HttpSession session, ConsoleCallbackHandler handler,
                            String service) {
        this.session = session;
        this.handler = handler;
        this.service = service;
    }

    public void run() {
        String status;
        try {
            LoginContext lc = new LoginContext(service, handler);
            lc.login();
            session.setAttribute("subject", lc.getSubject());
            status = "auth_success";
        } catch (LoginException ex) {
            Debug.trace1("JAAS login failed: " + ex.getMessage());
            session.setAttribute("jaasloginexception", ex);
            status = "auth_error";
        }
        Thread me = Thread.currentThread();
        synchronized (me) {
            session.setAttribute("serverconv", status);
            me.notifyAll();
        }
    }
}
