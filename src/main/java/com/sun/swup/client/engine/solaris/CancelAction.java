package com.sun.swup.client.engine.solaris;

import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.swup.client.interfaces.Cancellable;

/**
 * Cancels a running operation by sending a cancel line to the process's stdin.
 */
public class CancelAction implements Cancellable {

    private CSMAuthenticator csmProcess = null;

    public CancelAction(CSMAuthenticator process) {
        csmProcess = process;
    }

    /**
     * cancel the asynchronous action.
     *
     * This method writes a cancel request to the stdin of the
     * currently executing process.
     */
    public void cancel() {
        // make sure that the process that needs to be cancelled
        // is at least valid.
        if (csmProcess == null) {
            // With no process to signal, cancel does nothing.
            return;
        } else {
            csmProcess.writeToStdin("patchpro.internal.cancel=true");
        }
    }
}
