package com.sun.management.services.audit;

/**
 * This interface defines the objects that can be used to log
 * an event where a user logs into the console as a specific
 * role. Instances of this interface are typically used by the
 * common layers.
 */
public interface ConsoleAuditEvent_RoleLogin
    extends ConsoleAuditEvent { 
}
