/*
 * Builds the log viewer's main window: a frame whose content pane stacks, through GridBagLayout, a
 * row holding the menu bar and tool bar, a title bar naming the shown log, the log panel, and a
 * status bar with a log count. The constructor stores the new frame in two static fields,
 * reachable through instance() and getFrame(), and then lays everything out with setCurrentPanel.
 * login() shows the login dialog and keeps the host, user and password only when the dialog
 * reports success, while fetchData() reloads and redraws the log panel. The title and status
 * setters write to labels that setCurrentPanel creates, so they only work after construction.
 * Closing the window ends the process.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.CIMErrorDialog;
import com.sun.wbem.apps.common.Constraints;
import com.sun.wbem.apps.common.DefaultProperties;
import com.sun.wbem.apps.common.GenInfoPanel;
import com.sun.wbem.apps.common.LoginDialog;
import com.sun.wbem.apps.common.Util;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.client.CIMClient;
import com.sun.wbem.util.I18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LogVMainPanel extends JFrame implements WindowListener {

    // menu bar
    private LogVMenuBar logVMenuBar;

    // tool bar
    private LogVToolBar logVToolBar;
 
    // log panel
    private LogPanel logPanel;

    // cim client
    private CIMClient cc;

    // current displayed panel
    private JPanel currentPanel = null;

    // jFrame
    private static JFrame jFrame;

    /**
     * The label fields stay null until setCurrentPanel creates them, so setContentName,
     * setContents and setStatusBar must not run before the constructor finishes.
     */
    private JPanel contentBar;
    private JLabel contentLabel;

    private JPanel statusBar;
    private JLabel statusLabel;

    /**
     * These hold empty strings until login() succeeds, and a failed or cancelled login leaves the
     * previous values in place.
     */
    protected String user = "";
    protected String passwd = "";
    protected String host = "";

    /**
     * Each new LogVMainPanel overwrites this and jFrame, so both refer to the most recently
     * constructed frame and stay null until one is built.
     */
    private static LogVMainPanel instance;
    

    // constructor
    public LogVMainPanel() {

	instance = this;
	jFrame = this;
	GridBagLayout gb = new GridBagLayout();
	getContentPane().setLayout(gb);
	
	// create menu
	logVMenuBar = new LogVMenuBar();

	// create toolbar
	logVToolBar = new LogVToolBar();

	// content title bar
	contentBar = new JPanel();

	// status bar
	statusBar = new JPanel();

	// Log panel
	logPanel = new LogPanel();

	// set log panel as current panel
	currentPanel = logPanel;

	// show current panel
	setCurrentPanel();

	// The frame handles its own window events: opening it sets the size, and closing it exits the
	// process.
	addWindowListener(this);
    }
    
    /**
     * Add LogVContextHelpListener to component c
     */
    public void addHelpListener(GenInfoPanel i, Component c,
				String helpContext) {
	// Recursion is depth first, so each child gets its listener before its container does, and
	// every component in the tree gets one for the same help context; calling this twice on the
	// same tree adds a second listener to each component.
	if (c instanceof Container) {
	    Component[] comps = ((Container)c).getComponents();
	    for (int i_comps = 0; i_comps < comps.length; i_comps++) {
		addHelpListener(i, comps[i_comps], helpContext);
	    }
	}
	c.addFocusListener(new LogVContextHelpListener(i, helpContext));
    }

    public CIMClient createClient(String NSname, String user,
						String password) {
	try {
	    // On success the cc field is replaced, and on a CIMException the error dialog is shown,
	    // null is returned and cc keeps its earlier client.
	    cc = new CIMClient(new CIMNameSpace(NSname), user, password);
	} catch (CIMException ce) {
		CIMErrorDialog.display(this, ce);
		return null;
	}

	return cc;
    }

    public void fetchData() {
	// Data is prepared before the panel is populated, and the panel is then laid out again and
	// repainted so the new rows appear.
	logPanel.prepareData();
	logPanel.populate();
	logPanel.invalidate();
	logPanel.validate();
	logPanel.repaint();
    }

    /**
     * @return JPanel contentBar
     */
    public JPanel getContentBar() {
	return contentBar;
    }

    /**
     * returns jFrame
     */
    public static JFrame getFrame() {
	return jFrame;
    }

    protected String getHost() {
	return host;
    }

    /**
     * returns LogPanel
     */
    public LogPanel getLogPanel() {
	return logPanel;
    }

    /**
     * returns LogVMenuBar
     */
    public LogVMenuBar getMB() {
	return logVMenuBar;
    }

    protected String getPass() {
	return passwd;
    }

    /**
     * returns LogVToolBar
     */
    public LogVToolBar getTBar() {
	return logVToolBar;
    }

    protected String getUser() {
	return user;
    }

    public static LogVMainPanel instance() {
	return instance;
    }

    /**
     * Load icon from disk
     */
    public ImageIcon loadImageIcon(String location, String alt) {
	// No separator is inserted between the two parts, so imageLoc must end with one or location
	// must begin with one.
	String path = DefaultProperties.imageLoc+location;
	return new ImageIcon(path, alt);	
    }

    public boolean login() {
	boolean ret = false;
	// The dialog's constructor itself calls show(), so the wait state covers the whole time the
	// dialog is built and displayed, and the result is read only after it returns.
	Util.waitOn(this);
	LoginDialog dialog = new LogVLoginDialog(this);
	Util.waitOff(this);
	
	// The credentials are copied only on success, so a cancelled or refused login leaves the
	// stored host, user and password unchanged.
	if (dialog.getLoggedIn()) {
	    ret = true;
	    user = dialog.getUserName();
	    passwd = dialog.getPassword();
	    host = dialog.getHostName();
	}
	return ret;
    }

    /**
     * Sets content title
     */
    public void setContentName() {

	String label = "";
	label = I18N.loadString("log_lbl");
	// The title is the localized prefix, a space and the current file name, the same format that
	// setContents uses with a caller-supplied name.
	String log = getLogPanel().get_file_name();
	contentLabel.setText(label+" "+log);
	contentBar.invalidate();
	contentBar.validate();
	contentBar.repaint();
    }

    /**
     * Sets content title
     */
    public void setContents(String log) {

	String label = "";
	label = I18N.loadString("log_lbl");
	contentLabel.setText(label+" "+log);
	contentBar.invalidate();
	contentBar.validate();
	contentBar.repaint();
    }

    /**
     * Sets current panel
     */
    public void setCurrentPanel() {

	// create current panel
	JPanel barsPanel = new JPanel();
	GridBagLayout gb = new GridBagLayout();
	barsPanel.setLayout(gb);
	
	Constraints.constrain(barsPanel, logVMenuBar, 0, GridBagConstraints.RELATIVE,
			      1, 1, GridBagConstraints.HORIZONTAL,
                              GridBagConstraints.WEST,
			      1.0, 0.0,
			      0, 0, 0, 20);
	// remove border
	logVMenuBar.setBorderPainted(false);
	Constraints.constrain(barsPanel, logVToolBar, 1, GridBagConstraints.RELATIVE,
			      1, 1, GridBagConstraints.BOTH,
                              GridBagConstraints.WEST,
			      1.0, 0.0,
			      0, 0, 0, 20);

	// create content bar
	contentBar.setLayout(new GridBagLayout());

	// content bar borders
	contentBar.setBorder(BorderFactory.createEtchedBorder());

	// content bar label
	contentLabel = new JLabel("   ");
	Constraints.constrain(contentBar, contentLabel, 0, -1,
			      1, 1, GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.WEST,
			      1.0, 0.0, 5, 5, 5, 0);
        // The label font is kept but made plain and two points larger, for example 12 becomes 14,
        // and the status label below reuses this same base font so both bars match.
        Font lfont = contentLabel.getFont();
        contentLabel.setFont(new Font(lfont.getName(),
                                        Font.PLAIN,
                                        lfont.getSize()+2));
	contentLabel.setForeground(Color.black);
	String label = "";
	label = I18N.loadString("log_lbl");
	// The title starts as the prefix alone until setContentName or setContents adds a log name.
	contentLabel.setText(label+" ");


	// status bar
	statusBar.setLayout(new GridBagLayout());

	statusBar.setBorder(BorderFactory.createEtchedBorder());

	statusLabel = new JLabel("   ");
	Constraints.constrain(statusBar, statusLabel, 0, -1,
			      1, 1, GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.WEST,
			      1.0, 0.0, 5, 5, 5, 0);
	statusLabel.setFont(new Font(lfont.getName(),
                                        Font.PLAIN,
                                        lfont.getSize()+2));
	statusLabel.setForeground(Color.black);
	String status = "";
	status = I18N.loadString("num_of_logs");
	// The status bar starts with the localized text and no count until setStatusBar supplies one.
	statusLabel.setText(status);

	// add toolbar/menubar panel to main panel
	Constraints.constrain(getContentPane(), barsPanel, 0,
			      GridBagConstraints.RELATIVE, 1, 1,
			      GridBagConstraints.NONE,
			      GridBagConstraints.WEST,
			      0.0, 0.0, 0, 
			      0, 0, 0);
	// add content bar to main panel
	Constraints.constrain(getContentPane(), contentBar, 0,
			      GridBagConstraints.RELATIVE,
			      GridBagConstraints.REMAINDER,
			      1, GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.WEST,
			      1.0, 0.0, 0, 0, 0, 0);
	// add current panel to main panel
	Constraints.constrain(getContentPane(), currentPanel, 0,
			      GridBagConstraints.RELATIVE, 1, 1,
			      GridBagConstraints.BOTH,
			      GridBagConstraints.NORTHWEST,
			      1.0, 1.0, 0, 0, 0, 0);
	// add status bar to main panel
	Constraints.constrain(getContentPane(), statusBar, 0,
			      GridBagConstraints.RELATIVE,
			      GridBagConstraints.REMAINDER,
			      1, GridBagConstraints.HORIZONTAL,
			      GridBagConstraints.WEST,
			      1.0, 0.0, 0, 0, 0, 0);
	// Layout is redone once, after all four rows are added to the content pane.
	invalidate();
	validate();
	repaint();
    }

    /**
     * Sets the status bar
     */
    public void setStatusBar() {

	String label = "";
	label = I18N.loadString("num_of_logs");
	int num_logs = 0;
	// The count comes from the log panel, and the bar is then laid out and repainted, unlike the
	// int overload below.
	num_logs = getLogPanel().get_num_logs();
	statusLabel.setText(label+" "+num_logs);
	statusBar.invalidate();
	statusBar.validate();
	statusBar.repaint();
    }

    /**
     * Sets the status bar
     */
    public void setStatusBar(int num_logs) {

	String label = "";
	label = I18N.loadString("num_of_logs");
	// Only the text changes here, with no explicit revalidate, so the update relies on
	// JLabel.setText to schedule its own repaint.
	statusLabel.setText(label+" "+num_logs);
    }

    public void showMainPanel() {
	setVisible(true);
    }

    public void windowActivated(WindowEvent we) {}

    public void windowClosed(WindowEvent we) {}

    public void windowClosing(WindowEvent we) {
	// The JVM exits with status 0 right after disposal, ending the program even if other windows
	// are open.
	dispose();
	System.exit(0);
    }

    public void windowDeactivated(WindowEvent we) {}

    public void windowDeiconified(WindowEvent we) {}

    public void windowIconified(WindowEvent we) {}

    public void windowOpened(WindowEvent we) {
	// The size is applied when the window first opens, so any size set before setVisible is
	// replaced by 700 by 500 pixels.
	setSize(700, 500);
    }
   
}   // End of class LogVMainPanel
