/*
 * Turns install progress into PropertyChangeEvents for one listener. The installer calls the
 * setters and the started and finished methods, and each fires an event named by an
 * InstallerProperty constant. setPropertyChangeListener must be called first, because it creates
 * the support object that every other method uses.
 */
package com.sun.swup.client.interfaces;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
* Reports install progress as property changes.
* Interested parties register a PropertyChangeListener with this class
* to obtain notifications.
*/
public class InstallerMessenger {

	/**
	 * This is null until setPropertyChangeListener runs, so any fire method called before then
	 * throws NullPointerException.
	 */
	private PropertyChangeSupport changes;


	public void setPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
		// Each call builds a fresh support object, so an earlier listener stops receiving events
		// and only the latest one is kept.
		changes = new PropertyChangeSupport(this);
		// The listener is registered per property name, so it receives only events whose names
		// appear in this list; all ten InstallerProperty names are listed.
		changes.addPropertyChangeListener(InstallerProperty.UPDATE_NAME, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.UPDATE_NUMBER, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.UPDATE_TOTAL, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.KILOBYTES_COMPLETED, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.KILOBYTES_TOTAL, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.KILOBYTES_REMAINING, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.SECONDS_REMAINING, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.PERCENTAGE_COMPLETED, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.STARTED, propertyChangeListener);
		changes.addPropertyChangeListener(InstallerProperty.FINISHED, propertyChangeListener);
	}

	public void setUpdateName(String sUpdateName) {
		// The old value is always null, so PropertyChangeSupport never suppresses the event as
		// unchanged, even when the same name is sent twice in a row.
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.UPDATE_NAME, null, sUpdateName));
	}

	public void setUpdateNumber(int iUpdateNumber) {
		// Numbers are boxed as Integer because events carry objects, and listeners must cast the
		// new value back.
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.UPDATE_NUMBER, null, new Integer(iUpdateNumber)));
	}

	public void setUpdateTotal(int iUpdateTotal) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.UPDATE_TOTAL, null, new Integer(iUpdateTotal)));
	}

	public void setKilobytesCompleted(int iKilobytesCompleted) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.KILOBYTES_COMPLETED, null, new Integer(iKilobytesCompleted)));
	}

	public void setKilobytesTotal(int iKilobytesTotal) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.KILOBYTES_TOTAL, null, new Integer(iKilobytesTotal)));
	}

	public void setKilobytesRemaining(int iKilobytesRemaining) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.KILOBYTES_REMAINING, null, new Integer(iKilobytesRemaining)));
	}

	public void setSecondsRemaining(int iSecondsRemaining) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.SECONDS_REMAINING, null, new Integer(iSecondsRemaining)));
	}

	public void setPercentageCompleted(int iPercentageCompleted) {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.PERCENTAGE_COMPLETED, null, new Integer(iPercentageCompleted)));
	}


	public void installStarted() {
		// The new value is the property name itself, so a listener can tell start from finish by
		// either the name or the value.
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.STARTED, null, InstallerProperty.STARTED));
	}

	public void installFinished() {
		changes.firePropertyChange(new PropertyChangeEvent(this, InstallerProperty.FINISHED, null, InstallerProperty.FINISHED));
	}

}
