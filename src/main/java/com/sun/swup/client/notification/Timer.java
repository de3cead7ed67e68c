/*
 * Repeatedly sleeps a delay then calls the listener's timeElapsed, on a thread the constructor
 * starts.
 */
package com.sun.swup.client.notification;

class Timer extends Thread {

	long tDelay;
	TimerListener listener;

	/**
	 * Timer constructor
	 */

	Timer(long delay, TimerListener t) {
		tDelay = delay;
		listener = t;
		// The run loop executes on this wrapper thread; the Timer thread itself is never started.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
         * set the delay
         */
	
	public void setDelay(long delay) {
		tDelay = delay;
	}

	/**
         * run the timer
         */
	
	public void run() {
		try {
			while(true) {
				this.sleep(tDelay);
				listener.timeElapsed();
			}
		}

		catch(Exception err) {
			err.printStackTrace();
		}
	}
}
