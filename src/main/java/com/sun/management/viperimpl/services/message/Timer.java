package com.sun.management.viperimpl.services.message;

/**
 * Calls tick on its Timed every interval milliseconds, on a daemon thread, from start until
 * stop.
 */
public class Timer implements Runnable {

    private Timed target = null;
    private int interval = 0;
    private volatile Thread thread = null;

    public Timer(Timed target, int interval) {
	this.target = target;
	this.interval = interval;
    }

    public synchronized void start() {
	if (thread == null) {
	    thread = new Thread(this, "MessagePuller timer");
	    thread.setDaemon(true);
	    thread.start();
	}
    }

    public synchronized void stop() {
	thread = null;
    }

    public void run() {
	while (thread == Thread.currentThread()) {
	    try {
		Thread.sleep(interval);
	    } catch (InterruptedException e) {
		return;
	    }
	    if (thread == Thread.currentThread())
		target.tick(this);
	}
    }
}
