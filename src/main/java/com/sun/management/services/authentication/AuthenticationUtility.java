package com.sun.management.services.authentication;

import com.sun.management.services.audit.ConsoleAuditEvent;
import com.sun.management.services.audit.ConsoleAuditEvent_Login;
import com.sun.management.services.audit.ConsoleAuditEvent_RoleLogin;
import com.sun.management.services.audit.ConsoleAuditException;
import com.sun.management.services.audit.ConsoleAuditSession;

import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Helpers of the login: audit records and subjects.
 */
public final class AuthenticationUtility {

    private AuthenticationUtility() {}

    /**
     * Records a login with its outcome (ConsoleAuditEvent.SUCCESS or FAILURE).
     */
    public static void auditLoginEvent(ConsoleAuditSession as, int outcome)
            throws ConsoleAuditException {
        putEvent(as, ConsoleAuditEvent_Login.class.getName(), outcome);
    }

    /**
     * Records that the user assumed a role, with its outcome.
     */
    public static void auditRoleLoginEvent(ConsoleAuditSession as, int outcome)
            throws ConsoleAuditException {
        putEvent(as, ConsoleAuditEvent_RoleLogin.class.getName(), outcome);
    }

    /**
     * True if the subject's user assumed a role.
     */
    public static boolean isRoleAssumed(Subject subject) {
        Iterator it = subject.getPrincipals(UserRolePrincipal.class).iterator();
        while (it.hasNext()) {
            if (((UserRolePrincipal) it.next()).getRoleName() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes a subject for the user named in the login data (for records of failed logins).
     */
    public static Subject createSubject(LoginData data) {
        Subject subject = new Subject();
        if (data instanceof UserDataObject && ((UserDataObject) data).getUser() != null) {
            subject.getPrincipals().add(
                new UserRolePrincipal(((UserDataObject) data).getUser(), null));
        }
        return subject;
    }

    private static void putEvent(ConsoleAuditSession as, String type, int outcome)
            throws ConsoleAuditException {
        ConsoleAuditEvent event = as.getAuditEvent(type);
        if (event != null) {
            event.putEvent(outcome);
        }
    }
}
