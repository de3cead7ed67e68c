package com.sun.swup.client.ui.foundation.swing;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event thread. The value that
 * construct() returns is kept for getValue() and get().
 */
public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    /**
     * Computes the value; runs off the event thread.
     */
    public abstract Object construct();

    /**
     * Runs on the event thread once construct() has returned.
     */
    public void finished() {
    }

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    /**
     * Interrupts the worker thread, if it is still running.
     */
    public void interrupt() {
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * Waits for construct() to return and hands back its value.
     */
    public Object get() {
        while (true) {
            Thread t = thread;
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    thread = null;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
        thread.start();
    }
}
