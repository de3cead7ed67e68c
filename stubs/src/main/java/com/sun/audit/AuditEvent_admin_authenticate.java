package com.sun.audit;

/**
 * Stand-in for the audit record of a admin authenticate (see AuditEvent).
 */
public class AuditEvent_admin_authenticate extends AuditEvent {

    public AuditEvent_admin_authenticate(AuditSession session) {
        super(session);
    }
}
