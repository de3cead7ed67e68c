/*
 * Event passed to WorkerListener callbacks; its int constants are the type codes that
 * Worker.fireWorkerEvent dispatches on.
 */
package com.sun.swup.client.ui.foundation;

import java.util.EventObject;

public class WorkerEvent extends EventObject {
    public static final int STARTED = 0;
    public static final int FINISHED = 1;
    public static final int INTERRUPTED = 2;
    
    public WorkerEvent(final Object source) {
	super(source);
    }
    
    public Object getSource() {
	return source;
    }
}
