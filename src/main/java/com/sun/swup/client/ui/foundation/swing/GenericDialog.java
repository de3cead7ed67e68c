package com.sun.swup.client.ui.foundation.swing;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The window close button does nothing unless a WindowListener handles it.
 */
public class GenericDialog extends JDialog implements Actionable
{
    private GenericActionSet actionSet;

    public GenericDialog()
    {
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Same close behavior, with an owner frame.
     */
    public GenericDialog(final Frame owner)
    {
	super(owner);
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    public void setActionSet(final GenericActionSet actionSet)
    {
	this.actionSet = actionSet;
    }
    
    public GenericActionSet getActionSet()
    {
	return actionSet;
    }

    /* 
     * Convenience for alerting user via an error-dialog.
     *
     * @param sTitle dialog title
     * @param sMajor major message string
     */
    public void alert(final String sTitle, final String sMajor)
    {
	// Parenting the error dialog to this dialog centers it over this one and blocks input to it
	// until dismissed.
	JOptionPane.showMessageDialog(this, sMajor, sTitle, JOptionPane.ERROR_MESSAGE);
    }

    /*
     * Convenience for alerting user via an error-dialog.
     *
     * @param sTitle dialog title
     * @param sMajor major message string
     * @param sMinor minor message string
     */
    public void alert(final String sTitle, final String sMajor, final String sMinor)
    {
	JOptionPane.showMessageDialog(this, new Object[] { sMajor, sMinor }, sTitle, JOptionPane.ERROR_MESSAGE);
    }
}
