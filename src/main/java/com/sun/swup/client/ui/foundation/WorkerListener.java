/*
 * Callbacks Worker invokes when work starts, finishes or is interrupted.
 */
package com.sun.swup.client.ui.foundation;

import java.util.EventListener;

public interface WorkerListener extends EventListener {
    public void workStarted(final WorkerEvent e);
    public void workFinished(final WorkerEvent e);
    public void workInterrupted(final WorkerEvent e);
}
