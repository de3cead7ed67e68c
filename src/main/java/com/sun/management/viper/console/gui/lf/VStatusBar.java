/*
 * Shows status messages in a non-editable text field, one at a time. setStatus queues text from
 * "vconsole.updatestatus" events in a MsgQueue. A daemon thread started at construction pops one
 * message every 1.5 seconds and blanks the field after several empty ticks. removeNotify
 * interrupts that thread and addNotify starts a new one if none is running.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JTextField;

/**
* VStatusBar shows queued status messages one at a time.
*
*/

public class VStatusBar extends JTextField 
	implements PropertyChangeListener, VConsoleActionListener, Runnable {
	protected MsgQueue msgQueue = null;
	protected Vector listeners = null;

	protected VConsoleProperties properties = null;
	private Thread runner = null;
	
	/** Constructs a new VStatusBar */
	public VStatusBar () {
		setEditable(false);
		msgQueue = new MsgQueue();
		// Started at construction, so messages queued before the bar is shown are still processed;
		// the later addNotify sees runner set and starts no second thread.
		startRunner();
	}

	private void startRunner() {
		runner = new Thread (this);
		runner.setDaemon(true);
		runner.start();
	}

	public void addNotify() {
		super.addNotify();
		if (runner == null) startRunner();
	}

	public void removeNotify() {
		if (runner != null) {
			// The interrupt makes the sleep in run throw, which ends the loop.
			runner.interrupt();
			runner = null;
		}
		super.removeNotify();
	}

	public void addConsoleActionListener(VConsoleActionListener l) {
		if (listeners == null) listeners = new Vector();
		listeners.addElement(l);
	}

	public void consoleAction(VConsoleEvent evt) {
		if (evt == null) return;
		if (evt.getID().equals("vconsole.updatestatus")) {
			try {
				// A payload that is not a String throws and is ignored.
				setStatus((String)evt.getPayload());
			} catch (Exception e) {
			}
		}
	}

	private void notifyListeners(VConsoleEvent evt) {
		if (listeners == null) return;
		for (int i=0; i < listeners.size() ;i++) {
			((VConsoleActionListener)listeners.elementAt(i)).consoleAction(evt);
		}
	}

	/**
	* Property Change Listener; property changes are ignored.
	*/

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void run () {
		String msg = null;
		int count = 0;
		while (true) {
			try {
				msg = msgQueue.popMsg();
				if (msg != null) {
					setText(msg);
					count = 0;
				} else if (count == 3) {
					setText(" ");
					count = 0;
				} else count++;

				validate();
				repaint();
			} catch (Exception e) {}
			try { Thread.currentThread().sleep(1500); } 
			catch (InterruptedException ignored) { break; }
		}
	}

	public void setProperties(VConsoleProperties props) {
		properties = props;
		if (properties != null) {
			properties.addPropertyChangeListener(this);
		}
	}

	protected synchronized void setStatus(String msg) {
		if (msg == null) return;
		msgQueue.addMsg(msg);
	}

	protected class MsgQueue {
		private Vector msgVector = new Vector();

		public void addMsg (String msg) {
			// A single space is refused because it is the text used to blank the field.
			if ((msg == null) || (" ".equals(msg))) return;
			msgVector.addElement(msg);
		}

		/**
		 * First in, first out; returns null when empty.
		 */
		public String popMsg () {
			String msg = null;
			if (msgVector.size() > 0) {
				msg = (String) msgVector.elementAt(0);
				msgVector.removeElementAt(0);
			}
			return msg;
		}

	}

}
