package com.sun.wbem.apps.common;

import com.sun.wbem.util.I18N;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The modal login of a WBEM tool: host, user name and password. OK and Cancel (or closing the
 * window) call okClicked and cancelClicked, which set loggedIn and close the dialog.
 */
public abstract class LoginDialog extends AdminDialog implements WindowListener {

    protected JTextField hname;
    protected JTextField uname;
    protected JPasswordField pass;
    protected GenInfoPanel infoPanel;
    protected boolean loggedIn = false;

    /**
     * @param hostColumns   width of the host field, in columns
     * @param userColumns   width of the user name and password fields
     */
    public LoginDialog(Frame parent, int hostColumns, int userColumns) {
	super(parent, I18N.loadString("LOGIN_TITLE", Util.COMMON), true);
	infoPanel = getInfoPanel();
	hname = new JTextField(hostColumns);
	uname = new JTextField(userColumns);
	pass = new JPasswordField(userColumns);
	getRightPanel().setLayout(new GridLayout(3, 2, 5, 5));
	getRightPanel().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	getRightPanel().add(new JLabel(I18N.loadString("HOST_LBL", Util.COMMON)));
	getRightPanel().add(hname);
	getRightPanel().add(new JLabel(I18N.loadString("USER_LBL", Util.COMMON)));
	getRightPanel().add(uname);
	getRightPanel().add(new JLabel(I18N.loadString("PASSWORD_LBL", Util.COMMON)));
	getRightPanel().add(pass);
	getOKBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		okClicked();
	    }
	});
	getCancelBtn().addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		cancelClicked();
	    }
	});
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(this);
	pack();
	setMySize(getSize());
    }

    public abstract void okClicked();

    public abstract void cancelClicked();

    public boolean getLoggedIn() {
	return loggedIn;
    }

    public String getHostName() {
	return hname.getText().trim();
    }

    public String getUserName() {
	return uname.getText().trim();
    }

    public String getPassword() {
	return new String(pass.getPassword());
    }

    public void windowClosing(WindowEvent we) {
	cancelClicked();
    }

    public void windowOpened(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowDeactivated(WindowEvent we) {
    }
}
