package com.sun.javaws;

import com.sun.deploy.model.LocalApplicationProperties;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the application launcher's base of the platform install handlers (the launcher,
 * their host, can't be had here): only what the handlers call. The launcher calls the handlers'
 * own install, uninstall and shortcut methods, whose forms differ between its versions.
 */
public abstract class LocalInstallHandler {

    /**
     * Writes the properties; a failure is only traced.
     */
    protected static void save(LocalApplicationProperties lap) {
        try {
            lap.store();
        } catch (IOException ioe) {
            com.sun.deploy.trace.Trace.ignoredException(ioe);
        }
    }

    /**
     * Runs each on the event thread and waits for it. Takes them as varargs so that a handler's
     * own private invokeRunnable(Runnable) stays its own.
     */
    protected void invokeRunnable(Runnable... runnables) {
        for (int i = 0; i < runnables.length; i++) {
            if (SwingUtilities.isEventDispatchThread()) {
                runnables[i].run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnables[i]);
                } catch (InterruptedException e) {
                } catch (InvocationTargetException e) {
                    com.sun.deploy.trace.Trace.ignoredException(e);
                }
            }
        }
    }
}
