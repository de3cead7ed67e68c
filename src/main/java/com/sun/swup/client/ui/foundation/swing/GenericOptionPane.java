package com.sun.swup.client.ui.foundation.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class GenericOptionPane extends JOptionPane implements PropertyChangeListener {    
    /**
     * Action command of the event sent to an option's action.
     */
    private static final String OPTION_PANE_DISMISSED = "option-pane-dismissed";
    
    public GenericOptionPane() {
	addPropertyChangeListener(this);
    }
    
    public void propertyChange(final PropertyChangeEvent e) {
	// Make sure this is the instance of JOptionPane that has changed its value and fired 
	// the property change.  Also, proceed only if we're a component of a visible window.
	final Window window = (Window)getTopLevelAncestor();
	// Ignores changes made while the pane is not in a visible window, and changes fired by another
	// source.
	if (window == null || !window.isVisible() || (e.getSource() != this)) {
	    return;
	}

	// Immediate action in response to a value or inputValue change, which can be triggered
	// by an input component's contents being changed or a dismissing button being pushed.
	if (e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) || e.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY)) {
	    final Object selectedValue = getValue();
	    // Only Integer values map to actions, such as JOptionPane.OK_OPTION. Null, string and
	    // custom option values are skipped.
	    if (selectedValue != null && selectedValue instanceof Integer) {
		final int iValue = ((Integer)selectedValue).intValue();
		final Action action = getAction(iValue);
		if (action != null) {
		    action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OPTION_PANE_DISMISSED));
		}
	    }
	}
    }
    
    public void putAction(final int iOption, final Action action) {
	// Actions live in the pane's own ActionMap, keyed by the boxed option value. Putting a second
	// action for one option replaces the first.
	getActionMap().put(new Integer(iOption), action);
    }
    
    public Action getAction(final int iOption) {
	return getActionMap().get(new Integer(iOption));
    }
}
