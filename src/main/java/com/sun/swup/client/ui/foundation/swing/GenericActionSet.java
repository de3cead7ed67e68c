/*
 * Named registry of Swing actions from which getAction never returns null.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class GenericActionSet {
    private HashMap actions = new HashMap();
    
    /**
     * Returns the live map, so changes made through it affect this set.
     */
    public HashMap getActions() {
	return actions;
    }
    
    public void putAction(final String sKey, final Action action) {
	actions.put(sKey, action);
    }
    
    public Action getAction(final String sKey) {
	final Object object = actions.get(sKey);
	if (object != null) {
	    return (Action)object;
	}
		
	// An unknown key, or one mapped to null, is logged to standard error and answered with a fresh
	// unnamed action that does nothing.
	System.err.println("GenericActionSet.getAction() - unknown key: " + sKey);
	return new AbstractAction("") {
	    public void actionPerformed(final ActionEvent e) { }
	};
    }

    public void removeAction(final String sKey) {
	actions.remove(sKey);
    }
}
