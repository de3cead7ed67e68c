package com.sun.audit;

/**
 * Stand-in for the audit record of a logout (see AuditEvent).
 */
public class AuditEvent_logout extends AuditEvent {

    public AuditEvent_logout(AuditSession session) {
        super(session);
    }
}
