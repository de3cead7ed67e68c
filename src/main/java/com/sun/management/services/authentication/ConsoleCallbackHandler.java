package com.sun.management.services.authentication;

import java.io.IOException;
import java.util.Locale;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpSession;

/**
 * Answers the login module's callbacks from the login view, running on the JAAS thread. It puts
 * an empty UserDataObject in the session as "dataobject", sets "serverconv" to
 * "forward_to:<view>" and wakes the page request waiting on this thread; then it waits until
 * the page sets "clientconv" to "data_entry_complete" and reads the entered data. A login that
 * the page restarted with data already entered (login state "DATA:<view>") takes that data at
 * the first callback.
 */
public class ConsoleCallbackHandler implements CallbackHandler {

    /** The login view that collects a user name and password. */
    public static final String LOGIN_VIEW = "/jsp/login/UserNamePassword.jsp";

    // How long the thread waits for the user to submit the login view.
    public static final long DATA_WAIT = 15 * 60 * 1000L;

    // Session attributes of the login page: its lock and its login state.
    private static final String LOGIN_PSYNC = "com.sun.web.console.login.psync";
    private static final String LOGIN_PSTATE = "com.sun.web.console.login.pstate";

    private final HttpSession session;
    private boolean first = true;

    public ConsoleCallbackHandler(HttpSession session, Locale locale) {
        this.session = session;
    }

    public void handle(Callback[] callbacks)
            throws IOException, UnsupportedCallbackException {
        for (int i = 0; i < callbacks.length; i++) {
            if (!(callbacks[i] instanceof NameCallback ||
                  callbacks[i] instanceof PasswordCallback ||
                  callbacks[i] instanceof TextOutputCallback)) {
                throw new UnsupportedCallbackException(callbacks[i]);
            }
        }

        UserDataObject data = null;
        Object psync = session.getAttribute(LOGIN_PSYNC);
        if (first && psync != null) {
            synchronized (psync) {
                if (("DATA:" + LOGIN_VIEW).equals(session.getAttribute(LOGIN_PSTATE))) {
                    data = (UserDataObject) session.getAttribute("dataobject");
                }
            }
        }
        first = false;

        if (data == null) {
            data = askForData();
        }

        for (int i = 0; i < callbacks.length; i++) {
            if (callbacks[i] instanceof NameCallback) {
                ((NameCallback) callbacks[i]).setName(data.getUser());
            } else if (callbacks[i] instanceof PasswordCallback) {
                String pw = data.getPassword();
                ((PasswordCallback) callbacks[i]).setPassword(
                    (pw == null) ? null : pw.toCharArray());
            }
        }
    }

    // Sends the page to the login view and waits for the data entered there.
    private UserDataObject askForData() throws IOException {
        Thread me = Thread.currentThread();
        synchronized (me) {
            session.setAttribute("dataobject", new UserDataObject());
            session.setAttribute("serverconv", "forward_to:" + LOGIN_VIEW);
            me.notifyAll();
            long end = System.currentTimeMillis() + DATA_WAIT;
            try {
                while (!"data_entry_complete".equals(session.getAttribute("clientconv"))) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        throw new IOException("no login data entered");
                    }
                    me.wait(left);
                }
            } catch (InterruptedException ex) {
                throw new IOException("login interrupted");
            }
            session.removeAttribute("clientconv");
            return (UserDataObject) session.getAttribute("dataobject");
        }
    }
}
