package com.sun.audit;

/**
 * Stand-in for the audit record of a role login (see AuditEvent).
 */
public class AuditEvent_role_login extends AuditEvent {

    public AuditEvent_role_login(AuditSession session) {
        super(session);
    }
}
