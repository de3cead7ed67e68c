package com.sun.audit;

/**
 * Stand-in for the operating system's audit records (see AuditSession): with auditing off,
 * putting a record writes nothing.
 */
public class AuditEvent {

    public AuditEvent(AuditSession session) {
    }

    public void putEvent(int status, int retval) {
    }
}
