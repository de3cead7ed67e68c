/*
 * Extends SwingWorker with a list of WorkerListener callbacks; fireWorkerEvent maps a type code
 * from WorkerEvent to the matching listener method, and interrupt only announces an interruption
 * to those listeners.
 */
package com.sun.swup.client.ui.foundation;

import com.sun.swup.client.ui.foundation.swing.SwingWorker;

import javax.swing.event.EventListenerList;

public abstract class Worker extends SwingWorker {
    private EventListenerList listenerList = new EventListenerList();
    
    public void addWorkerListener(final WorkerListener l) {
	// The WorkerListener Class object is looked up by name on first use and cached in
	// workerListenerClass, serving as the key under which listeners are stored and found.
	listenerList.add(((workerListenerClass == null) ? (workerListenerClass = classForName("com.sun.swup.client.ui.foundation.WorkerListener")) : workerListenerClass), l);
    }
    
    public void removeWorkerListener(final WorkerListener l) {
	listenerList.remove(((workerListenerClass == null) ? (workerListenerClass = classForName("com.sun.swup.client.ui.foundation.WorkerListener")) : workerListenerClass), l);
    }
    
    public void interrupt() {
	fireWorkerEvent(WorkerEvent.INTERRUPTED, this);
    }
    
    public void fireWorkerEvent(final int iEventType, final Object source) {
	if (listenerList == null) { return; }
		
	final Object[] listeners = listenerList.getListenerList();
	// getListenerList holds class/listener pairs, so stepping back by two visits listeners newest
	// first; a type code other than the three constants notifies nobody.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
	    if (listeners[i] == ((workerListenerClass == null) ? (workerListenerClass = classForName("com.sun.swup.client.ui.foundation.WorkerListener")) : workerListenerClass)) {
		// Each listener receives its own event object.
		final WorkerEvent e = new WorkerEvent(source);

		if (iEventType == WorkerEvent.STARTED) {
		    ((WorkerListener)listeners[i + 1]).workStarted(e);
		} else if (iEventType == WorkerEvent.FINISHED) {
		    ((WorkerListener)listeners[i + 1]).workFinished(e);
		} else if (iEventType == WorkerEvent.INTERRUPTED) {
		    ((WorkerListener)listeners[i + 1]).workInterrupted(e);
		}
	    }
	}
    }
    
    static Class workerListenerClass;
    
    static Class classForName(final String className) {
	try {
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
