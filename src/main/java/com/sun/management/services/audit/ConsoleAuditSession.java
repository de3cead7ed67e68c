package com.sun.management.services.audit;

import javax.security.auth.Subject;

/**
 * This interface is a factory that can be used to create different audit
 * events. A session could represent a particular documented-session,
 * say for a specific user. The user could do several operations
 * during the session. Each operation would then result in different
 * audit events being logged during the session.
 *
 * This way, audit entries can be logged without the underlying service(s)
 * directly accessing how the entries are stored.
 *
 * In the case of an audit session associated with a particular event
 * (for lack of a better term), the session object would be returned
 * back to the console services that need to create the audit event.
 *
 * In the case of audit-by-external-session - it is the responsibility
 * of each service to re-initialize the event factory so as to create
 * events under a session of use.
 *
 */

public interface ConsoleAuditSession { 

    /**
     * This method is used to obtain the String representation of the 
     * session ID of the audit session.
     * This should represent a human-readable string which 
     * can be used to uniquely identify the audit session itself.
     */
    public String getSessionId() throws ConsoleAuditException;

    /**
     * This method will return true if and only if audit is on
     * for this session.
     */
    public boolean isAuditOn();

    /**
     * This method is used to export the contents of an event or session as
     * an audit log entry. If the event contents have been set, they will
     * be included in the log entry along with any session specific information.
     * If the content is empty when this method is called, only session
     * specific information will be exported.
     *
     * When this method is called, it is responsibility of the event
     * factory to export its information. It may choose to free resources
     * associated with the content for memory reasons. All subsequent event
     * processing will be done by another thread. The return value of this
     * method is a byte array holding a unique identifier for this
     * logging operation.
     */
    public byte[] exportSession() throws ConsoleAuditException;

    /**
     * This method is mainly used to setup the user identity associated 
     * with an audit event. Regardless of the mechanism (authentication
     * service, case insensitivity, etc), the method is invoked
     * with the exact string username, domain, role if necessary
     * and the source of the request in which the username was
     * obtained from. An event factory, on receiving this update
     * can determine which identity to use and populate this information
     * on the new events it creates.
     */
    public void setIdentity(Subject identity, String hostname, int portnum);

    /*
     * Extracts the user name from the user's subject.
     */
    public String getUserName();

    /**
     * This method tells the underlying audit session to release all resources
     * associated with this session. This is typically called when the 
     * event is processed, or exported successfully. The user will be
     * forced to set up another instance regardless, but the existing
     * identity can be cloned from this session and used to re-initialize
     * the same.
     */
    public void dispose();

    /**
     * Sets the label associated with this audit session.
     */
    public void setLabel(String label) throws ConsoleAuditException;


    /**
    * This method allows access to the platform-specific implementation
    * of the audit session. This could be used by clients and other services
    * to determine whether the audit service implementation corresponds
    * to a certain class of implementation.
    * This method would throw a runtime Exception if the platform-specific
    * converison was unsuccessful.
    */
    public Object getPlatformAuditSession() throws ConsoleAuditException;


    /**
     * The method returns a specific audit event given the type.
     * For example, if a client is looking to create authorization
     * events, it can call this method with the type.
     * The new event object is then returned and the client may
     * or may not need to cast it to the specific type, before
     * filling in the other fields.<p>
     * This method is useful in validating the input to this
     * method, so that the caller doesn't misuse it.
     *
     * If the caller is incorrectly using this for administrative
     * events - the session will throw a null event (since the caller
     * is already using these events for events of corresponding types)
     *
     * This also helps abstract the mapping of each event type
     * to a specific number on the disk format during logging.
     */
    public ConsoleAuditEvent getAuditEvent(String eventType) 
        throws ConsoleAuditException;
}
