/*
 * Action base whose work runs later on the event queue through the two-argument actionPerformed,
 * which does nothing unless overridden.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Wrapper for AbstractAction.  actionPerformed(ActionEvent) defers to actionPerformed(ActionEvent, boolean)
 * via SwingUtilities.invokeLater(); derived classes override the latter.
 */
public class GenericAction extends AbstractAction {
    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;
    
    /**
     * Given only a name, the action starts disabled.
     */
    public GenericAction(final String sString) {
	super(sString);
	setEnabled(DISABLED);
    }
    
    public GenericAction(final String sString, final boolean bEnabled) {
	super(sString);
	setEnabled(bEnabled);
    }
    
    public void actionPerformed(final ActionEvent e) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		// The flag is always true on this path, letting overrides tell a deferred call from a
		// direct one.
		actionPerformed(e, true);
	    }
	});
    }
    
    public void actionPerformed(final ActionEvent e, final boolean bInvokedLater) { }
}
