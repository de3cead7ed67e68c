package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.CIMClientObject;
import com.sun.wbem.apps.common.ContextHelpListener;
import com.sun.wbem.apps.common.LoginDialog;
import com.sun.wbem.apps.common.Util;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.util.I18N;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * A dialog box that displays the LogViewer login GUI.
 */
public class LogVLoginDialog extends LoginDialog {

    String hostname;
    String namespace = "root\\cimv2";

    /**
     * Creates the login dialog and shows it.
     */
    public LogVLoginDialog(Frame parent) {
	super(parent, 13, 13);
	// CIMNameSpace's host is the default host; null becomes "" so the text field always gets a
	// string.
	hostname = new CIMNameSpace().getHost();

	if (hostname == null) {
	    hostname = "";
	}
	hname.setText(hostname);
	setDefaultFocusListener(new ContextHelpListener(infoPanel,
						"logviewer",
						"login_dialog.html"), true);

	hname.addFocusListener(new ContextHelpListener(infoPanel,
						"logviewer",
						"login_hostname.html"));

	uname.addFocusListener(new ContextHelpListener(infoPanel,
						"logviewer",
						"login_username.html"));

	pass.addFocusListener(new ContextHelpListener(infoPanel,
						"logviewer",
						"login_password.html"));
	// The dialog is shown from its own constructor. LogVMainPanel.login() reads getLoggedIn()
	// right after construction, so the result must be settled by the time show() returns.
	show();
    }

    /**
     * Performs cancel action.
     */
    public void cancelClicked() {
	loggedIn = false;
	dispose();
    }

    /**
     * Performs OK button action.
     */
    public void okClicked() {

	// show wait cursor
	setCursor(Util.waitCursor);

	// Set optimistically here; every path that does not end in a usable login resets it to false.
	loggedIn = true;

	// try to get a CIMClient for the given login
	if (CIMClientObject.initialize(getHostName(), namespace, getUserName(),
				       getPassword())) {

	    // check user has write permission to the namespace. If it does not,
	    // warn the user
	    if (! CIMClientObject.userHasWritePermission()) {
	    int i = JOptionPane.showConfirmDialog(this,
						  Util.wrapText(I18N.loadStringFormat("ERR_USER_CANNOT_WRITE", getUserName())),
						  I18N.loadString("LogVTitle"),
						  JOptionPane.YES_NO_OPTION,
						  JOptionPane.QUESTION_MESSAGE);

		// on yes, keep the dialog open for another login. Otherwise,
		// close it without logging in
		if (i == JOptionPane.YES_OPTION) {

		    // show default cursor
		    setCursor(Util.defaultCursor);

		    // The dialog stays open for another attempt, so the cursor is restored here because
		    // the final reset below is skipped.
		    return; // user wants to continue as a different login
		} else {
		    loggedIn = false;
		}
	    }
	    // Reached on success or on a "no" answer; loggedIn tells the caller which.
	    dispose();
	} else { // connection failed, don't continue
	    loggedIn = false;
	}
	setCursor(Util.defaultCursor);
    }

    /**
     * Called when the window is opened. Puts focus on the host name field.
     */
    public void windowOpened(WindowEvent we) {
	hname.requestFocus();
    }

}   // End of class LogVLoginDialog
