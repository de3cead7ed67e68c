package com.sun.patchpro.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The engine's state as its listeners see it: the listeners themselves and the failure that
 * stopped the last piece of work.
 */
public abstract class PatchProModel {
    private Vector listeners = new Vector();
    private Throwable failure = null;

    public void addListener(PatchProListener l) {
        listeners.addElement(l);
    }

    public void removeListener(PatchProListener l) {
        listeners.removeElement(l);
    }

    public Throwable getPatchProFailure() {
        return failure;
    }

    public void setPatchProFailure(Throwable t) {
        failure = t;
    }

    protected void dispatchDone() {
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();)
            ((PatchProListener) e.nextElement()).patchproDone(new PatchProEvent(this));
    }

    protected void dispatchFailed(Throwable t) {
        setPatchProFailure(t);
        for (Enumeration e = ((Vector) listeners.clone()).elements(); e.hasMoreElements();)
            ((PatchProListener) e.nextElement()).patchproFailed(new PatchProEvent(this, t.getMessage()));
    }
}
