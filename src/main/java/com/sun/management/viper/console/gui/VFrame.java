package com.sun.management.viper.console.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * This class is the root VConsole window wrapper.
 */
public class VFrame extends JFrame implements VContainer {

                // this frames parent
	protected Component parent = null;

                // the default action
	protected Action defaultAction = null;

                // the cancel action
	protected Action cancelAction = null;

	/**
	 * VFrame no-arg constructor.
	 */
	public VFrame() {
		// A null title is passed through to JFrame.
		this(null);
	}
	
	public VFrame(String title) {
		super(title);

                // Closing the window runs the cancel action. With none set, JFrame's own default
                // close operation applies.
                VFrame.this.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        cancelAction();
                    }
                });
	}

                  
        /**
         * Invoke the cancel action, if one is set.
         */
	protected void cancelAction() {

		if(cancelAction != null) {
			// Listeners receive this frame as the source and "CANCEL" as the command.
			cancelAction.actionPerformed(new ActionEvent(this,
														 CANCELACTIONID,
														 "CANCEL"));
		}
	}

        /**
         * Close this frame.
         */
        public void close() {
                VFrame.this.setVisible(false);
        }

	/**
	 * Create the root pane for this window
	 */
	protected JRootPane createRootPane() {

						// cancel action
		ActionListener cancel = new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											cancelAction();
										}
									};

						// default action
		ActionListener action = new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											defaultAction();
										}
									};
		JRootPane rootPane = new JRootPane();

		// Escape cancels and Enter runs the default action whenever the window has focus.
		rootPane.registerKeyboardAction(cancel,
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		rootPane.registerKeyboardAction(action,
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

		return(rootPane);
	}

                /**
                 * Default action handler
                 */
	protected void defaultAction() {

		if(defaultAction != null) {
			defaultAction.actionPerformed(new ActionEvent(this,
													      DEFAULTACTIONID,
													      "DEFAULT"));
		}
	}

        /**
         * Set the cancel action for this option pane.
         *
         * @param a - the cancel action
         */
	public void setCancelAction(Action a) {

		cancelAction = a;
	}

        /**
         * Set the component for this container to display.
         */
        public void setComponent(Component c) {

                if(c instanceof JComponent) {
                        // A JComponent sizes the frame by its preferred size; any other component
                        // uses its current size.
                        setSize(((JComponent)c).getPreferredSize());
                } else {
                        setSize(c.getSize());
                }
                VFrame.this.getContentPane().setLayout(new BorderLayout());
                VFrame.this.getContentPane().add(c, "Center");
        }

        /**
         * Set the default action for this option pane.
         *
         * @param a - the default action
         */
	public void setDefaultAction(Action a) {

		defaultAction = a;
	}

	/**
	 * Show the component centered relative to another component
	 */
	public void showCenter(Component c) {

		// A null argument reuses the previous parent. With no parent at all, the frame centres on
		// the screen.
		if((c == null) && (parent != null)) {
			c = parent;
		}

		parent = c;

		Dimension pSz = null;
		Point pLoc = null;

		if(parent != null) {
			pSz = parent.getSize();
			pLoc = parent.isShowing() ? parent.getLocationOnScreen()
						  : parent.getLocation();

		} else {
			pSz = Toolkit.getDefaultToolkit().getScreenSize();
			pLoc = new Point(0, 0);
		}
		
		Dimension cSz = getSize();

		// For example, a 400x300 frame on a 1024x768 screen lands at (312, 234). A frame larger
		// than its parent gets negative coordinates.
		setLocation(new Point(pLoc.x + (pSz.width / 2) - (cSz.width / 2),
				  			  pLoc.y + (pSz.height / 2) - (cSz.height / 2)));

		// A frame that is already visible is only moved.
		if(isVisible() == false) {
			setVisible(true);
		}
	}	
}
