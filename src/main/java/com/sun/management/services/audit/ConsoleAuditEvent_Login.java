package com.sun.management.services.audit;

/**
 * This interface defines the objects that can be used to log
 * an event where a user attempts to log in into the console.
 */
public interface ConsoleAuditEvent_Login
    extends ConsoleAuditEvent { 
}
