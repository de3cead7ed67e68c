package com.sun.management.viper.console.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Escape runs the cancel action, Enter runs the default action, and the close box runs the cancel
 * action and then hides the dialog.
 */
public class VDialog extends JDialog implements VContainer {
    
    protected Component parent = null;
    protected Action defaultAction = null;
    protected Action cancelAction = null;

/**
 * VDialog constructor comment.
 */
public VDialog() {
    this((Frame)null, false);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Dialog
 */
public VDialog(Dialog owner) {
    this(owner, false);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 */
public VDialog(Dialog owner, String title) {
    this(owner, title, false);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Dialog
 * @param title java.lang.String
 * @param modal boolean
 */
public VDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    // Unlike Escape, closing the window also hides the dialog after cancelling.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
            cancelAction();
            close();
        }
    });
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Dialog
 * @param modal boolean
 */
public VDialog(Dialog owner, boolean modal) {
    this(owner, (String)null, modal);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Frame
 */
public VDialog(Frame owner) {
    this(owner, false);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 */
public VDialog(Frame owner, String title) {
    this(owner, title, false);
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param modal boolean
 */
public VDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    addWindowListener(new WindowAdapter(){
        public void windowClosing(WindowEvent e) {
            cancelAction();
            close();
        }
    });
}

/**
 * VDialog constructor comment.
 * @param owner java.awt.Frame
 * @param modal boolean
 */
public VDialog(Frame owner, boolean modal) {
    this(owner, (String)null, modal);
}

/**
 * cancelAction method comment.
 */
protected void cancelAction() {
    if(cancelAction != null) {
        // The action receives this dialog as its source.
        cancelAction.actionPerformed(new ActionEvent(this, CANCELACTIONID, "CANCEL"));
    }
}

/**
 * close method comment.
 */
public void close() {
    setVisible(false);
}

/**
 * createRootPane method comment.
 */
protected JRootPane createRootPane() {
    // JDialog calls this while it is being constructed. The listeners read the action fields only
    // when a key is pressed, so setters called later still take effect.
    ActionListener _cancelAction = new ActionListener() { public void actionPerformed(ActionEvent e) { cancelAction(); } };
    ActionListener _defaultAction = new ActionListener() { public void actionPerformed(ActionEvent e) { defaultAction(); } };
    JRootPane _rootPane = new JRootPane();
    _rootPane.registerKeyboardAction(_cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    _rootPane.registerKeyboardAction(_defaultAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    return _rootPane;
}

/**
 * defaultAction method comment.
 */
protected void defaultAction() {
    if(defaultAction != null) {
        defaultAction.actionPerformed(new ActionEvent(this, DEFAULTACTIONID, "DEFAULT"));
    }
  }

/**
 * setCancelAction method comment.
 */
public void setCancelAction(Action val) {
    cancelAction = val;
}

/**
 * setComponent method comment.
 */
public void setComponent(Component comp) {
    // Swing components size the dialog from their preferred size, others from their current size.
    // Call this before showCenter, which centres using getSize.
    if(comp instanceof JComponent)
        setSize(((JComponent)comp).getPreferredSize());
    else
        setSize(comp.getSize());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(comp, BorderLayout.CENTER);
}

/**
 * setDefaultAction method comment.
 */
public void setDefaultAction(Action val) {
    defaultAction = val;
}

/**
 * showCenter method comment.
 */
public void showCenter(Component comp) {
	// A null comp reuses the previous parent. With no parent at all, the dialog is centred on the
	// screen.
	if (comp == null && parent != null)
		comp = parent;
	parent = comp;
	
	Dimension parentSize = null;
	Point parentLocation = null;
	if (parent != null) {
		parentSize = parent.getSize();
		parentLocation = parent.isShowing() ? parent.getLocationOnScreen() : parent.getLocation();
	} else {
		parentSize = Toolkit.getDefaultToolkit().getScreenSize();
		parentLocation = new Point(0,0);
	}
		
	Dimension d = getSize();
	// Example: a parent of 800x600 at (100,50) and a dialog of 200x100 give x = 400-100+100 = 400
	// and y = 300-50+50 = 300.
	int x = (parentSize.width / 2) - (d.width / 2) + parentLocation.x;
	int y = (parentSize.height / 2) - (d.height / 2) + parentLocation.y;
	setLocation(x, y);
	// Only shows the dialog when it is hidden, so calling this again on a visible dialog just
	// recentres it.
	if(!isVisible())
	    setVisible(true);
}
}
