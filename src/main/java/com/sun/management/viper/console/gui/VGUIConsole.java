package com.sun.management.viper.console.gui;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.Tool;
import com.sun.management.viper.console.VConsole;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleLF;
import com.sun.management.viper.console.VConsoleManager;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.help.VHelpViewer;
import com.sun.management.viper.console.gui.lf.VDefaultLF;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * A graphical console that stops the tool of the previously selected scope node and starts the
 * tool of the newly selected one.
 */
public class VGUIConsole extends VConsole {

        protected VScopeNode currSel = null;

        protected static final String managerClass =
                "com.sun.management.viperimpl.console.gui.GUIConsoleManager";

                                //help manager
        protected VHelpViewer helpViewer = null;
        protected VContainer helpContainer = null;

        /**
        * VGUIConsole default constructor
        */
        public VGUIConsole() {
                super();

                                // allocate the help viewer
                helpViewer = new VHelpViewer();

                // This uses whatever properties the superclass constructor left, possibly null.
                // setProperties passes later values on.
                helpViewer.setProperties(properties);

                // The help viewer receives this console's events like any other listener.
                addConsoleActionListener(helpViewer);

                                // create the help container for popping up
                VFrame f = new VFrame(ResourceManager.getString("Help"));
                f.getContentPane().setLayout(new BorderLayout());
                f.getContentPane().add(helpViewer, "Center");
                // Packing sizes the help frame to the viewer before it is first centred and shown.
                f.pack();

                helpViewer.setContainer(f);
                helpContainer = f;
        }

        /**
         * Receive and possibly process a <code>VConsoleActionEvent</code>.
         * Processing  involves doing some action based on the event 
         * the event received.
         * </p>
         *
         * @param e - the <code>VConsoleActionEvent</code> to receive/process
         */
        public void consoleAction(VConsoleEvent e) {
		
		// The order matters. The old tool stops before the model selection changes, and the new
		// tool starts last.
		if(e.getID().equals("vconsole.scopeselected")) {
			try {
                                        // stop the tool of the
                                        // current selection
				if(currSel != null) {
					Tool t = currSel.getTool();
				
					// A node's own Tool takes precedence. Its result pane is stopped only when the
					// node has no tool and the pane implements Tool.
					if(t != null) t.stop();
					else if (currSel.getResultPane() != null) {
						Component p = currSel.getResultPane();
					        if(p instanceof Tool) ((Tool) p).stop();
					}
				}
				
				VScopeNode n = (VScopeNode) e.getPayload();
				
				if(dataModel != null) {
					// A null payload clears the selection in the model and starts no tool.
					dataModel.setSelectedNode(n);
				}
                                        // enable filter and find
				if(properties != null) {
					properties.setProperty(
							"vconsole.filterenabled",
							"true");

					properties.setProperty(
							"vconsole.findenabled",
							"true");
				}
                                
                                        // assign member variable for tracking
				currSel = n;
        
                                        // start the tool for this item             
				if(n != null){
					Tool t = n.getTool();
					if(t != null) t.start();
					else if (n.getResultPane() != null) {
						Component p = n.getResultPane();
					        if(p instanceof Tool) ((Tool) p).start();
					}
				}
							
			} catch(Throwable t) {
				// Catching Throwable ensures that super.consoleAction still runs after a failed
				// stop or start.
				t.printStackTrace();
			}
		}

                // Every event reaches the superclass, whether or not it was handled above.
                super.consoleAction(e);
        }

        /**
         * Create dialogs called on start() completion
         */
        protected void createDialogs() {
        }
        /**
         * Return the preferred size of this object.
         */
        public Dimension getPreferredSize() {
                return(new Dimension(800, 600));
        }

        /**
         * Initialize the console manager
         */
        protected void initManager() {

                try {
                        // The manager is loaded by class name. Any failure is printed and leaves
                        // consoleManager null.
                        consoleManager = (VConsoleManager) Class.forName(managerClass)
                                                                        .newInstance();

                        consoleManager.setConsole(this);

                        // Registration runs both ways, so console and manager each receive the
                        // other's events.
                        addConsoleActionListener(consoleManager);
                        consoleManager.addConsoleActionListener(this);

                        consoleManager.setProperties(properties);
                } catch(Exception e) {
                        e.printStackTrace();
                        consoleManager = null;
                }
        }
                
        /**
         * Application main thread.
         */
        public static void main(String[] args) {

                VSplashScreen splash = 
                        new VSplashScreen("Viper Console");
                
                splash.setTextFont(new Font("SansSerif", Font.PLAIN, 20));
                // The splash stays up while the console and its frame are built, and is disposed
                // before init runs.
                splash.show();

                        // create one console controller
                VGUIConsole c1 = new VGUIConsole();
                c1.setLookAndFeel(null);
                VConsole c = c1;
                
                        // create one console
                Component mf = newMainFrame("Viper", c, null);
                splash.dispose();
                
                try {
                        // init must finish before the frame is shown and start opens the default
                        // console.
                        c.init(null);
              
                        mf.setVisible(true);
                        c.start();
                } catch(Exception e) {
                        e.printStackTrace();
                }
        }

        public void newConsole(Point l) {

                 if(properties == null) {
                         // Without properties the dialog type is unknown, so no console is opened.
                         return;
                 }

                VGUIConsole c1 = new VGUIConsole();
                c1.setLookAndFeel(null);
                VConsole c = c1;
                
                Component mf = null;
                
                        // create one console
                String dialogType = properties.getProperty("vconsole.dialogtype");
                if((dialogType == null) || dialogType.equals("vconsole.frame")) {
                        mf = newMainFrame("Viper Console", c, l);

                } else if(dialogType.equals("vconsole.internalframe")) {
                                
                        // An internal frame needs a desktop pane stored under
                        // "vconsole.desktoppane"; newMainInternalFrame returns null without one.
                        mf = newMainInternalFrame("VGUIConsole",
                                c,
                                l,
                                (JDesktopPane) properties.getPropertyObject(
                                                "vconsole.desktoppane"));
                }

                try {
                        c.init(null);

                        mf.setVisible(true);
                        c.start();
                } catch(Exception e) {
                        e.printStackTrace();
                }
        }

        public static JFrame newMainFrame(String t, VConsole c, Point l) {

                // A null console is replaced by a plain VConsole and a null title by a single
                // space. The internal-frame variant does not replace a null console.
                if(c == null) c = new VConsole();
                if(t == null) t = " ";

                return(new VConsoleFrame(t, c, l));
        }

        public static JInternalFrame newMainInternalFrame(String t,
                                                         VConsole c,
                                                         Point l,
                                                         JDesktopPane dp) {

                if(dp == null) return(null);
                if(t == null) t = " ";

                return(new VConsoleInternalFrame(t, c, l, dp));
        }

        /**
         * Prompt the user to stop and exit all console windows.
         */
        protected int promptUserToExitAllConsoles() {

               
                // Returns YES_OPTION or NO_OPTION, or CLOSED_OPTION if the dialog is dismissed.
                return(JOptionPane.showConfirmDialog(
                        parentContainer,
                        ResourceManager.getString("Are you sure you want to close all consoles and exit?"),
                        ResourceManager.getString("Exit all consoles?"),
                        JOptionPane.YES_NO_OPTION));
        }

        /**
         * Set the lookandfeel object to use with this console
         *
         * @param l - the look and feel object to set.
         */
        protected void setLookAndFeel(VConsoleLF l) {

                // A null look and feel falls back to VDefaultLF, so the superclass always receives
                // one.
                if(l == null) {
                        l = new VDefaultLF();
                }

                super.setLookAndFeel(l);
        }

        /**
         * Assign a set of properties to be used by this object to store
         * and retrieve user preferences and to display the correct display
         * characteristics (fonts and colors)
         *
         * @param p - the user properties
         */
        public void setProperties(VConsoleProperties p) {

                super.setProperties(p);
                
                // The superclass receives p even when it is null, but the help viewer keeps its
                // old properties in that case.
                if(p != null) {
                        if(helpViewer != null) {
                                helpViewer.setProperties(p);
                        }
                }
        }

        /**
         * Open the help index.
         */
        protected void showHelpIndex() {

                if(helpContainer != null) {
                        // The help frame is centred over this console before it moves to the
                        // requested page.
                        helpContainer.showCenter(this);
                        helpViewer.index();
                }
        }

        /**
         * Open the help search.
         */
        protected void showHelpSearch() {

                if(helpContainer != null) {
                        helpContainer.showCenter(this);
                        helpViewer.search();
                }
        }

        /**
         * Open the help TOC
         */
        protected void showHelpTOC() {

                if(helpContainer != null) {
                        helpContainer.showCenter(this);
                        helpViewer.toc();
                }
        }

        /**
         * Called after construction to activate and show
         * the console and create any dialogs required.
         *
         * @exception CriticalStopException if the console fails to
         *             initialize correctly
         */
        public void start()
                throws CriticalStopException {

                // Dialogs are created and the layout refreshed before the default console opens.
                createDialogs();
                
                validate();
                repaint();

                if(consoleManager == null) {
                        throw new CriticalStopException("ClassNotFound",
                                                        new String[] {managerClass});
                }

                        // open the default console
                openConsole(null, true);
        }
}
