package com.sun.management.services.audit;

/**
 * This interface defines the objects that can be used to log
 * an event where a user attempts to log out from the console.
 */
public interface ConsoleAuditEvent_Logout 
    extends ConsoleAuditEvent { 
}
