/*
 * Each getInstance call builds a new mediator, so a restart flag set on one instance is not seen
 * through another. Apart from that flag, no method keeps or returns state.
 */
package com.sun.swup.client.engine.solaris;

import com.sun.swup.client.interfaces.AuthenticationInfo;
import com.sun.swup.client.interfaces.Authenticator;
import com.sun.swup.client.interfaces.Installer;
import com.sun.swup.client.interfaces.InstallerMessenger;
import com.sun.swup.client.interfaces.Update;

import java.util.Vector;

/**
 * This class is the mediator between the UI, and the
 * Authenticator and Installer interfaces. Its operations
 * are currently empty.
 */
public class SolarisActionMediator implements Installer, Authenticator {
    
    /**
     * Stays false until setRestartRequired is called, and nothing else in the class changes it.
     */
    private boolean restartRequired = false;
    
    private SolarisActionMediator() {
    }
    
    /**
     * The constructor is private, so this is the only way to get an instance, and it returns a new
     * object on every call.
     */
    public static SolarisActionMediator getInstance() {
        return new SolarisActionMediator();
    }
    
    public void reset() {
    }
    
    public AuthenticationInfo authenticate(Vector messageResponseVector) {
        return null;
    }
    
    public InstallerMessenger getMessenger() {
        return null;
    }
    
    public void beginInstall(Update[] updates) {
    }
    
    public void cancelInstall() {
    }
    
    public void setRestartRequired(boolean restartRequired) {
        this.restartRequired = restartRequired;
    }
    
    public boolean isRestartRequired() {
        return restartRequired;
    }
    
}
