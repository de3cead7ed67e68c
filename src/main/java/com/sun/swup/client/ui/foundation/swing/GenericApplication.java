/*
 * Holds the application's StateManager and Preferences and remembers the most recently constructed
 * instance for lookup within the package.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.util.prefs.Preferences;

/**
 * Superclass used to house the StateManager and Preferences instances.
 */
public class GenericApplication {
    private static GenericApplication genericApplication;
    
    private StateManager stateManager;
    private Preferences preferences;
    
    public GenericApplication() {
	// Each construction replaces the stored instance, so getInstance returns the last one built
	// and null before any exists.
	genericApplication = this;
    }
    
    static GenericApplication getInstance() {
	return genericApplication;
    }
    
    public void setStateManager(final StateManager stateManager) {
	this.stateManager = stateManager;
    }
    
    public StateManager getStateManager() {
	return stateManager;
    }
    
    public void setPreferences(final Preferences preferences) {
	this.preferences = preferences;
    }
    
    public Preferences getPreferences() {
	return preferences;
    }
}
