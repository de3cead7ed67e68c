package com.sun.management.viper.console.gui.deck;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Deck properties in a table. The keys and values can be read out as arrays and set back, which
 * the deck manager does to restore a deck on reset. A null value removes the name.
 */
public class VBaseDeckProperties implements VDeckProperties {

    protected Hashtable values = new Hashtable();
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * @return the names, in the order getValues gives their values
     */
    public synchronized String[] getKeys() {
        String[] keys = new String[values.size()];
        Enumeration e = values.keys();
        for (int i = 0; i < keys.length; i++)
            keys[i] = (String) e.nextElement();
        return keys;
    }

    public Object getProperty(String name) {
        return values.get(name);
    }

    public synchronized Object[] getValues() {
        String[] keys = getKeys();
        Object[] vals = new Object[keys.length];
        for (int i = 0; i < keys.length; i++)
            vals[i] = values.get(keys[i]);
        return vals;
    }

    public void setProperties(String[] keys, Object[] vals) {
        for (int i = 0; i < keys.length; i++)
            setProperty(keys[i], vals[i]);
    }

    public Object setProperty(String name, Object value) {
        Object old = (value == null) ? values.remove(name) : values.put(name, value);
        support.firePropertyChange(name, old, value);
        return old;
    }
}
