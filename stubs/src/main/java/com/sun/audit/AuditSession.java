package com.sun.audit;

/**
 * Stand-in for a session of the operating system's audit subsystem, which this host does not
 * have: auditing is off, so callers record nothing through it.
 */
public class AuditSession {

    public AuditSession(byte[] session) {
    }

    public boolean auditOn() {
        return false;
    }

    public String getSessionId() {
        throw new IllegalStateException("auditing is off");
    }

    public byte[] exportSession() {
        throw new IllegalStateException("auditing is off");
    }

    public void setUser(int uid, int gid, int euid, int egid, String host, int type) {
    }
}
