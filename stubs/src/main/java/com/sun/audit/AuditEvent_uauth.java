package com.sun.audit;

/**
 * Stand-in for the audit record of an authorization check (see AuditEvent).
 */
public class AuditEvent_uauth extends AuditEvent {

    public AuditEvent_uauth(AuditSession session) {
        super(session);
    }

    public void auth_used(String authorization) {
    }

    public void objectname(String name) {
    }
}
