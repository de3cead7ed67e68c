package com.sun.management.services.audit;

import com.sun.management.services.authentication.UserRolePrincipal;
import com.sun.management.services.authorization.AuthorizationServiceFactory;
import com.sun.management.services.logging.ConsoleLogService;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.security.auth.Subject;

/**
 * The default audit session: writes each audit event as a record of the console log.
 */
public class LogAuditSession implements ConsoleAuditSession {

    private static final String BUNDLE =
        "com.sun.management.services.audit.resources.Resources";

    private static final AtomicInteger counter = new AtomicInteger();

    private final String sessionId;

    private String username = null;
    private String rolename = null;
    private String hostname = null;

    public LogAuditSession(String type) {
        sessionId = type + "-" + counter.incrementAndGet();
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isAuditOn() {
        return true;
    }

    public byte[] exportSession() {
        return sessionId.getBytes(StandardCharsets.UTF_8);
    }

    public synchronized void setIdentity(Subject subject, String hostname, int portnum) {
        Principal p = AuthorizationServiceFactory.getPrincipal(subject, null);
        username = (p == null) ? null : p.getName();
        rolename = (p instanceof UserRolePrincipal) ? ((UserRolePrincipal) p).getRoleName() : null;
        this.hostname = hostname;
    }

    public synchronized String getUserName() {
        if (username == null) {
            return "unknown";
        }
        return (rolename == null) ? username : rolename + "(" + username + ")";
    }

    public void dispose() {
    }

    public void setLabel(String label) {
    }

    public Object getPlatformAuditSession() {
        return this;
    }

    public ConsoleAuditEvent getAuditEvent(String eventType) throws ConsoleAuditException {
        String key;
        if (ConsoleAuditEvent_Login.class.getName().equals(eventType)) {
            key = "audit_login";
        } else if (ConsoleAuditEvent_Logout.class.getName().equals(eventType)) {
            key = "audit_logout";
        } else if (ConsoleAuditEvent_RoleLogin.class.getName().equals(eventType)) {
            key = "audit_rolelogin";
        } else if (ConsoleAuditEvent_Authorization.class.getName().equals(eventType)) {
            key = "audit_authorization";
        } else {
            throw new ConsoleAuditException("audit_err_07", String.valueOf(eventType));
        }
        return new Event(key);
    }

    // One event of any of the four kinds; its message key tells which.
    private class Event implements ConsoleAuditEvent_Login, ConsoleAuditEvent_Logout,
            ConsoleAuditEvent_RoleLogin, ConsoleAuditEvent_Authorization {

        private final String key;
        private String perm = "??";
        private String target = "??";

        Event(String key) {
            this.key = key;
        }

        public void setPermissionName(String name) {
            if (name != null) {
                perm = name;
            }
        }

        public void setObjectName(String name) {
            if (name != null) {
                target = name;
            }
        }

        public void putEvent(int outcome) {
            Object[] args = {getUserName(), String.valueOf(hostname), Integer.valueOf(outcome),
                             perm, target};
            ConsoleLogService.getConsoleLogger().logrb(Level.INFO, "LogAuditSession",
                "putEvent", BUNDLE, key, args);
        }
    }
}
