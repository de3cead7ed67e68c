package com.sun.cns.authentication;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread once start() is called, then finished() on the event dispatch
 * thread.
 */
public abstract class SwingWorker {

    private Thread thread;

    public abstract Object construct();

    public void finished() {
    }

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
    }

    public void start() {
        thread.start();
    }
}
