/*
 * A lazily created singleton that shows an authentication dialog and, when authentication
 * succeeds, runs a stored Action. Callers set the action with setAction before calling
 * authenticate. The action is kept until it is replaced, so each later successful authentication
 * runs it again. The dialog's owner is the first frame that Frame.getFrames reports, cast to
 * JFrame, and its labels come from the "authentication" string bundle.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.AuthenticationDialog;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.interfaces.AuthenticationInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * The singleton authentication manager.
 * <p>
 *
 */
class AuthenticationManager 
{
   
    /* I18N */
    static I18NHelper I18N = new I18NHelper(AuthenticationManager.class, "resources/strings/authentication");
   
    /* Singleton. */
    private static AuthenticationManager authenticationManager;

    /* Previous authentication info. */
    private AuthenticationInfo previousAuthenticationInfo;   
   
    /** Action to perform when authentication succeeds. */
    private Action action;
   
    ///////////////////////////////////////////////////////////////////////////////////////
   
    /**
     * Constructor
     */
    private AuthenticationManager() {
        // Private, so getInstance is the only way to obtain a manager.
        super();
    }
   
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns singleton.
     */
    static AuthenticationManager getInstance() {
        // Created on the first call; each later call returns the same instance and its stored
        // action.
        if (authenticationManager == null) {
            authenticationManager = new AuthenticationManager();
        }
        return authenticationManager;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////////


    /**
     * Invokes authentication.
     */
    boolean authenticate() 
    {
        // create authentication dialog
        AuthenticationDialog dialog = 
            new AuthenticationDialog((JFrame)findActiveFrame(),
                                     I18N.getString("title"), 
                                     I18N.getString("ok"), 
                                     I18N.getString("cancel"), 
                                     I18N.getString("failed"), 
                                     I18N.getString("username"), 
                                     I18N.getString("explaination"),
                                     I18N.getString("configured"),
                                     I18N.getString("badusername"));
      
        // authenticate
        boolean bSuccess = dialog.authenticate();
      
        // check for success and notify
        if (bSuccess && action != null) {
            // The event has this manager as its source and a null command string.
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
            // Runs on the caller's thread before authenticate returns, so the caller sees the
            // action's effects once it gets true.
            action.actionPerformed(e);
        }
      
        // Returns the dialog's result whether or not an action was set; a null action only skips
        // the notification.
        return bSuccess;
    }

    ///////////////////////////////////////////////////////////////////////////////////////

    /** 
     * Returns the first found JFrame. 
     */
    private Frame findActiveFrame() {
        // Frame.getFrames lists the frames this application has created, which can include hidden
        // ones, so the first may not be the focused window.
        Frame [] frames = JFrame.getFrames();

        // With no frames, null is returned; the cast in authenticate accepts null and the dialog
        // gets no owner.
        if (frames.length > 0) {
            return frames[0];
        }
      
        // didn't find a frame
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////
   
    /**
     * Sets the action to be performed when authentication 
     * succeeds.
     */
    void setAction(Action action) {
        // Passing null turns off the success notification.
        this.action = action;
    }

    /**
     * Gets the action to be performed when authentication
     * succeeds.
     */
    Action getAction() {
        return action;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////////
}

///////////////////////////////////////////////////////////////////////////////////////////
