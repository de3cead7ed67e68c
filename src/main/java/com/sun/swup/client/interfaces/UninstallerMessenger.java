/*
 * Mirrors InstallerMessenger for uninstall: the uninstaller reports progress through these
 * methods, and each fires a PropertyChangeEvent named by an UninstallerProperty constant, with
 * this object as the source. setPropertyChangeListener must run before any other method, since it
 * creates the support object they all use.
 */
package com.sun.swup.client.interfaces;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
* Reports uninstall progress as property changes.
* Interested parties register a PropertyChangeListener with this class
* to obtain notifications.
*/
public class UninstallerMessenger {

	/**
	 * This stays null until a listener is set, and firing through it before then throws
	 * NullPointerException.
	 */
	private PropertyChangeSupport changes;


	public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
		// A new support object is made on every call, so only the most recently set listener is
		// notified.
		changes = new PropertyChangeSupport(this);
		// These names hold the same strings as InstallerProperty, so a listener shared with an
		// InstallerMessenger must check the event source to tell uninstall events from install
		// ones.
		changes.addPropertyChangeListener(UninstallerProperty.UPDATE_NAME, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.UPDATE_NUMBER, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.UPDATE_TOTAL, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.KILOBYTES_COMPLETED, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.KILOBYTES_TOTAL, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.KILOBYTES_REMAINING, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.SECONDS_REMAINING, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.PERCENTAGE_COMPLETED, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.STARTED, propertyChangeListener);
		changes.addPropertyChangeListener(UninstallerProperty.FINISHED, propertyChangeListener);
	}

	public void setUpdateName(String sUpdateName) {
		// Passing null as the old value makes every call deliver an event, even when the new value
		// repeats the previous one.
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.UPDATE_NAME, null, sUpdateName));
	}

	public void setUpdateNumber(int iUpdateNumber) {
		// The int is wrapped in an Integer; for example, setUpdateNumber(3) delivers the new value
		// Integer 3 under the name update-number.
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.UPDATE_NUMBER, null, new Integer(iUpdateNumber)));
	}

	public void setUpdateTotal(int iUpdateTotal) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.UPDATE_TOTAL, null, new Integer(iUpdateTotal)));
	}

	public void setKilobytesCompleted(int iKilobytesCompleted) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.KILOBYTES_COMPLETED, null, new Integer(iKilobytesCompleted)));
	}

	public void setKilobytesTotal(int iKilobytesTotal) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.KILOBYTES_TOTAL, null, new Integer(iKilobytesTotal)));
	}

	public void setKilobytesRemaining(int iKilobytesRemaining) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.KILOBYTES_REMAINING, null, new Integer(iKilobytesRemaining)));
	}

	public void setSecondsRemaining(int iSecondsRemaining) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.SECONDS_REMAINING, null, new Integer(iSecondsRemaining)));
	}

	public void setPercentageCompleted(int iPercentageCompleted) {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.PERCENTAGE_COMPLETED, null, new Integer(iPercentageCompleted)));
	}


	public void uninstallStarted() {
		// Sends the name started as both the property name and the new value, so listeners can
		// match on either.
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.STARTED, null, UninstallerProperty.STARTED));
	}

	public void uninstallFinished() {
		changes.firePropertyChange(new PropertyChangeEvent(this, UninstallerProperty.FINISHED, null, UninstallerProperty.FINISHED));
	}

}
