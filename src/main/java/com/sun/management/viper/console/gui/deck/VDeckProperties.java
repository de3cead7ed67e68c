package com.sun.management.viper.console.gui.deck;

import java.beans.PropertyChangeListener;

/**
 * Named values shared by a deck and its cards. Setting a value tells the listeners.
 */
public interface VDeckProperties {

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public Object getProperty(String name);

    /**
     * @return the previous value, or null
     */
    public Object setProperty(String name, Object value);
}
