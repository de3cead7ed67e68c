package com.sun.management.services.audit;

/**
 * This interface defines the objects that can be used to audit any
 * audit-worthy event that occurs during console operation. The event
 * object maintains internal details of the event. When it is time to 
 * log the event to stable storage (based on the underlying implementation
 * of the service), a client will set the outcome of the event (success
 * or failure), and call the put operation.
 */
public interface ConsoleAuditEvent {

    /** Indicates success of the event */
    public static final int SUCCESS = 0;

    /** Indicates failure of the event */
    public static final int FAILURE = -1;


    /**
     * Put method to be implemented by different event types.
     * Sets the outcome for the event and logs it out to disk.
     * Based on the underlying implementation of the service,
     * a failed audit can cause an exception to be thrown.
     */
    public void putEvent(int outcome) throws ConsoleAuditException;
}
