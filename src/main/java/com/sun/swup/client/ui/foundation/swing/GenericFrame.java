package com.sun.swup.client.ui.foundation.swing;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class GenericFrame extends JFrame implements Actionable
{
    private GenericActionSet actionSet;
    
    public GenericFrame()
    {
    }
    
    public void setActionSet(final GenericActionSet actionSet)
    {
	this.actionSet = actionSet;
    }
    
    public GenericActionSet getActionSet()
    {
	return actionSet;
    }
    
    /**
     * WINDOW_CLOSING goes only to requestToClose and never to the superclass. The default close
     * operation and WindowListeners never see it.
     */
    protected void processWindowEvent(final WindowEvent e)
    {
	if (e.getID() == WindowEvent.WINDOW_CLOSING)
	{
	    requestToClose();
	}
	else
	{
	    super.processWindowEvent(e);
	}
    }
    
    /**
     * Empty here, so the close button leaves the frame open unless a subclass overrides this.
     */
    public void requestToClose()
    {
    }

    /* 
     * Convenience for alerting user via an error-dialog.
     *
     * @param sTitle dialog title
     * @param sMajor major message string
     */
    public void alert(final String sTitle, final String sMajor)
    {
	// The error dialog is parented to this frame.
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
