/*
 * Builds a help browser panel: a split pane with a JavaHelp navigator on the left and, on the
 * right, a content area that swaps between a JHelpContentViewer bound to a HelpModel and a plain
 * editor pane for arbitrary URLs. Help topic changes arrive through idChanged, and URL loads come
 * from the location field or from hyperlinks in the URL pane. Both paths feed modifyHistory, which
 * keeps one history vector mixing HelpModelEvents and URL strings and moves historyIndex, and the
 * back and forward buttons replay that history through loadHistory. Console events merge or remove
 * extra help sets, and status events are forwarded to registered listeners.
 */
package com.sun.management.viper.console.gui.help;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.gui.VContainer;
import com.sun.management.viper.console.gui.VFrame;
import com.sun.management.viper.console.gui.VHTMLEditorKit;
import com.sun.management.viper.console.gui.VLinkListener;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Vector;

import javax.help.DefaultHelpModel;
import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.help.TextHelpModel;
import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class VHelpViewer extends JPanel implements PropertyChangeListener,
VConsoleActionListener, HelpModelListener, Printable
{
    // Static variables
    protected static Dimension preferredSize = new Dimension(650, 450);

    // All windows
    protected JSplitPane splitPane = null;

    // Left side
    protected VHelpNavigatorPane navigator = null;

    // Right side (Content pane)
    protected JPanel contentPane = null;
    /**
     * Placeholder shown in the content pane until initializeModelAndView replaces it with the
     * JavaHelp viewer; it stays visible if help set loading fails.
     */
    protected VHelpHTMLPane htmlPane = null;

    // Top tool bar
    protected JPanel toolBarPanel = null;

    // classloader stuff
    protected Class imageClass = null;

    // Side pane stuff
    protected boolean navVisible = true;
    /**
     * Holds whatever was on the right of the split pane while the navigator is hidden, so the
     * toggle can put it back.
     */
    protected Component navComponent = null;

    // Viewer stuff
    protected HelpSet helpSet = null;
    protected HelpModel helpModel = null;
    /**
     * Entries are either HelpModelEvent (a help topic) or String (an external URL); historyIndex
     * points at the entry now shown, and is -1 while the history is empty.
     */
    protected Vector history = null;
    protected int historyIndex = -1;
    protected JButton backButton = null;
    protected JButton nextButton = null;
    /**
     * When true, the next history step taken from the middle of the history drops the forward
     * entries; the back and forward buttons set it false so their own replay does not truncate.
     */
    protected boolean externalSelection = false;

    // Arbitrary URL stuff
    protected JTextField urlField = null;
    /**
     * True while urlScroller, not the help viewer, fills the content pane.
     */
    protected boolean externalURL = false;
    protected JEditorPane urlPane = null;
    protected VLinkListener htmlListener = null;

    // Remaining Data
    protected Vector listeners = null;
    protected JHelpContentViewer viewer = null;
    protected JScrollPane urlScroller = null;
    protected VContainer container = null;
    protected VConsoleProperties properties = null;

    public VHelpViewer()
    {
        super();

        imageClass = getClass();
        history = new Vector();

        // These are the two major visual items that do everything
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        navigator = new VHelpNavigatorPane();
        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(2, 2, 2, 2));
        contentPane.setBackground(ResourceManager.sunBlue);
        // Note: The model and viewer are initialized later
        htmlPane = new VHelpHTMLPane();
        JComponent sc = new JScrollPane(htmlPane);
        sc.setBorder(new EmptyBorder(0, 0, 0, 0));
        contentPane.setLayout(new BorderLayout());
        contentPane.add(sc, BorderLayout.CENTER);
        splitPane.setLeftComponent(navigator);
        splitPane.setRightComponent(contentPane);
        splitPane.setDividerLocation(250);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // Prep for the arbitrary URL option
        initializeToolBar();
        add(toolBarPanel, BorderLayout.NORTH);
        urlPane = new JEditorPane();
        urlPane.setEditable(false);
        urlPane.setEditorKitForContentType("text/html", new VHTMLEditorKit());
        urlPane.setContentType("text/html");
        htmlListener = new VLinkListener();
        // Hyperlinks clicked inside an external page load in the same URL pane and are recorded as
        // String history entries; status updates are only passed on to this viewer's listeners.
        htmlListener.addConsoleActionListener(new VConsoleActionListener() {
            public void consoleAction(VConsoleEvent e) {
                String id = e.getID();
                if (id.equals("vconsole.hyperlinkevent")) {
                    Object payload = e.getPayload();
                    if (payload != null) {
                        // The history is modified even when loadURL fails, since the payload
                        // string is recorded whatever happens to the page.
                        loadURL(payload.toString());
                        modifyHistory(payload.toString());
                    }                    
                } else if (id.equals("vconsole.updatestatus")) {
                    notifyListeners(e);
                }

            }
        });
        htmlListener.setEditorPane(urlPane);
        urlPane.addHyperlinkListener(htmlListener);
        urlScroller = new JScrollPane();
        urlScroller.setViewportView(urlPane);        

        // Create the viewer and model
        initializeHelpSet();
        
        // Let the components lay themselves out
        validate();
        repaint();
    }

    public void addConsoleActionListener(VConsoleActionListener e) {
        if (null == listeners) listeners = new Vector();
        listeners.addElement(e);
    }

    public void closeBox() {
        if (null != container) container.close();
    }

    public void consoleAction(VConsoleEvent e) {
        // Events without an ID are ignored, because the string comparisons below would otherwise
        // throw.
        if (null == e || null == e.getID()) return;

        String id = e.getID();
        if (id.equals("vconsole.addhelpset")) {
            Object payload = e.getPayload();
            if (null != payload && payload instanceof HelpSet) {
                HelpSet hs = (HelpSet)payload;
                try {
                    // The new help set is merged into the master set, and its own model reports
                    // topic changes to idChanged, so pages picked from the merged navigator enter
                    // the same history.
                    helpSet.add(hs);
                    HelpModel nm = new DefaultHelpModel(hs);
                    nm.addHelpModelListener(this);
                    navigator.mergeHelpSet(hs, nm);
                } catch (Exception err) {
                    // Failures, including a null master help set after a failed initializeHelpSet,
                    // are only printed; the viewer keeps running.
                    err.printStackTrace();
                }
            }
        } else if (id.equals("vconsole.removehelpset")) {
            Object payload = e.getPayload();
            if (null != payload && payload instanceof HelpSet) {
                HelpSet hs = (HelpSet)payload;
                try {
                    helpSet.remove(hs);
                    // A fresh model without a listener is built only to pass to the navigator for
                    // removal.
                    DefaultHelpModel dhm = new DefaultHelpModel(hs);
                    navigator.removeHelpSet(hs, dhm);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        } else if (id.equals("vconsole.hyperlinkevent")) {
            System.err.println("HYPERLINKEVENTS are currently unsupported.");
        }
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * Called by the help model whenever the current topic changes, both for navigator clicks and
     * for setCurrentID calls made by loadHistory.
     */
    public void idChanged(HelpModelEvent hme) {
        // Remove the arbitrary URL view and reestablish the content viewer
        if (externalURL) {
            contentPane.removeAll();
            contentPane.add(viewer, BorderLayout.CENTER);
            validate();
            repaint();
            externalURL = false;
        }

        // Modify the history appropriately
        modifyHistory(hme);
    }

    public void index() {
        if (null != navigator) navigator.index();
    }

    protected void initializeHelpSet() {
        try {
            // Looks up the help set resource by name with a null class loader; if it is not found,
            // the exception is printed and no model or viewer is created.
            URL url = HelpSet.findHelpSet(null, "SMC.hs");
            helpSet = new HelpSet(null, url);
            initializeModelAndView();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    protected void initializeModelAndView() {
        try {
            helpModel = new DefaultHelpModel(helpSet);
            helpModel.addHelpModelListener(this);
            // The cast holds because DefaultHelpModel implements TextHelpModel.
            viewer = new JHelpContentViewer((TextHelpModel)helpModel);
            // Drops the placeholder htmlPane scroller so the JavaHelp viewer becomes the content.
            contentPane.removeAll();
            contentPane.add(viewer, BorderLayout.CENTER);
            navigator.initHelpSet(helpSet, helpModel);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    protected void initializeToolBar() {
        // The three icon buttons are pinned to 22 by 22 pixels so BoxLayout cannot stretch them.
        Dimension butSize = new Dimension(22, 22);
        Container backNext = new JPanel();
        backNext.setLayout(new BoxLayout(backNext, BoxLayout.X_AXIS));
        backButton = new JButton(ConsoleUtility.loadImageIcon("images/back16.gif", imageClass));
        backButton.setMinimumSize(butSize);
        backButton.setMaximumSize(butSize);
        backButton.setPreferredSize(butSize);
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                externalSelection = false;
                // Going back from index 0 asks for index -1; loadHistory swallows the resulting
                // exception, although the button is already disabled there.
                loadHistory(historyIndex - 1);
            }
        });
        backButton.setEnabled(false);
        nextButton = new JButton(ConsoleUtility.loadImageIcon("images/forward16.gif", imageClass));
        nextButton.setMinimumSize(butSize);
        nextButton.setMaximumSize(butSize);
        nextButton.setPreferredSize(butSize);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                externalSelection = false;
                loadHistory(historyIndex + 1);
            }
        });
        nextButton.setEnabled(false);
        backNext.add(backButton);
        backNext.add(Box.createHorizontalStrut(4));
        backNext.add(nextButton);
        backNext.add(Box.createHorizontalStrut(8));
        JButton toggleButton = new JButton(ConsoleUtility.loadImageIcon("images/toggle.gif", imageClass));
        toggleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                toggleNavigatorPane();
            }
        });
        toggleButton.setMinimumSize(butSize);
        toggleButton.setMaximumSize(butSize);
        toggleButton.setPreferredSize(butSize);
        JButton printButton = new JButton(ConsoleUtility.loadImageIcon("images/print.gif", imageClass));
        printButton.setMinimumSize(butSize);
        printButton.setMaximumSize(butSize);
        printButton.setPreferredSize(butSize);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                printContent();
            }
        });
        backNext.add(toggleButton);
        backNext.add(Box.createHorizontalStrut(4));
        backNext.add(printButton);
        backNext.add(Box.createHorizontalStrut(20));
        Container right = new JPanel();
        right.setLayout(new BorderLayout());
        JLabel label = new JLabel();
        label.setText(ResourceManager.getString("Location:") + "  ");
        label.setFont(ResourceManager.labelFont);
        label.setForeground(ResourceManager.labelColor);
        right.add(label, BorderLayout.WEST);
        // Height is forced to 22 pixels to line up with the toolbar buttons while the width still
        // follows the layout.
        urlField = new JTextField() {
            public Dimension getMaximumSize() {
                Dimension max = super.getMaximumSize();
                return new Dimension(max.width, 22);
            }
            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                return new Dimension(pref.width, 22);
            }
        };
        urlField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Load the HTML page
                String urlText = urlField.getText();
                loadURL(urlText);                
                // Modify the history
                String url = urlField.getText();
                if (null != url && url.trim().length() > 0) modifyHistory(url);
            }
        });
        urlField.setFont(ResourceManager.bodyFont);
        urlField.setForeground(ResourceManager.bodyColor);
        right.add(urlField, BorderLayout.CENTER);
        toolBarPanel = new JPanel();
        toolBarPanel.setLayout(new BorderLayout());
        toolBarPanel.add(backNext, BorderLayout.WEST);
        toolBarPanel.add(right, BorderLayout.CENTER);
        toolBarPanel.setBorder(new EmptyBorder(3, 4, 3, 2));
    }    

    /**
     * Sets historyIndex to one before idx because the following modifyHistory call, direct for
     * URLs or through idChanged for topics, increments it back to idx. Example: history [A,B,C] at
     * index 2, back calls loadHistory(1); the index becomes 0, setCurrentID fires idChanged,
     * modifyHistory moves it to 1 without truncating since externalSelection is false, and both
     * buttons end up enabled.
     */
    protected void loadHistory(int idx) {
        try {
            Object event = history.elementAt(idx);
            if (event instanceof HelpModelEvent) {
                HelpModelEvent hme = (HelpModelEvent)event;
                historyIndex = idx - 1;
                try {
                    // Insert the viewer into the content and set this back on the internal form
                    if (externalURL) {
                        contentPane.removeAll();
                        contentPane.add(viewer, BorderLayout.CENTER);
                        validate();
                        repaint();
                        externalURL = false;
                    }                        
                    // Triggers idChanged on this viewer, which performs the history step for topic
                    // entries.
                    helpModel.setCurrentID(hme.getID());
                    urlField.setText("");
                } catch (Exception err) {
                    err.printStackTrace();
                }                                   
            } else if (event instanceof String) {
                historyIndex = idx - 1;
                try {
                    // Insert the URL viewer
                    if (!externalURL) {
                        contentPane.removeAll();
                        contentPane.add(urlScroller, BorderLayout.CENTER);
                        validate();
                        repaint();
                        externalURL = true;
                    }
                    // Set the page value
                    loadURL((String)event);
                    // Modify history
                    modifyHistory((String)event);
                } catch (Exception err) {
                    err.printStackTrace();
                }                
            }
            syncButtons();
        } catch (Exception err) {}        
    }

    protected void loadURL(String url) {
        try {
            // Any malformed address or failed page load lands in the catch, which clears the
            // location field but leaves the current content pane in place.
            URL urlLoc = new URL(url);
            urlPane.setPage(urlLoc);
            // Clean up the view and display that instead
            contentPane.removeAll();
            contentPane.add(urlScroller, BorderLayout.CENTER);
            // Set here as well as in loadHistory, so idChanged later knows to swap the help viewer
            // back in.
            externalURL = true;
            // Update the URL location at the top
            urlField.setText(urlLoc.toString());
            validate();
            repaint();
        } catch (Exception err) {
            urlField.setText("");
        }
    }

    /**
     * Standalone entry point: the resource manager needs properties before the viewer reads fonts,
     * colors and strings from it.
     */
    public static void main(String args[]) {
        // Prep up the resource manager
        ResourceManager rm = new ResourceManager();
        VConsoleProperties props = new VConsoleProperties();
        rm.setProperties(props);
        // Create the new viewer
        VHelpViewer viewer = new VHelpViewer();
        VFrame frame = new VFrame("Viper Help Viewer");
        frame.setComponent(viewer);
        frame.showCenter(null);
    }

    protected void modifyHistory(Object o) {
        if (null == o) {
            return;
        } else if (historyIndex == history.size() - 1) {
            history.addElement(o);
            historyIndex++;
            syncButtons();
        } else if (historyIndex >= -1 && historyIndex < history.size() - 1) {
            historyIndex++;
            if (externalSelection) {
                history.setSize(historyIndex);
                history.addElement(o);                
            }
            // Reset to true so that any later move not started by the back or forward buttons
            // truncates.
            externalSelection = true;
            syncButtons();
        }
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    protected void notifyListeners(VConsoleEvent e) {
        if (null == listeners) {
            return;
        } else {
            for (int i = 0; i < listeners.size(); i++) {
                VConsoleActionListener action = (VConsoleActionListener)listeners.elementAt(i);
                action.consoleAction(e);
            }
        }
    }

    /**
     * Prints a single page: the content pane is painted at the page's printable origin with no
     * scaling applied, so the page shows the panel at its on-screen size.
     */
    public int print(Graphics g, PageFormat pf, int page) {
        if (page != 0) {
            return NO_SUCH_PAGE;
        } else {
            Graphics2D g2 = (Graphics2D)g;
            g2.translate(pf.getImageableX(), pf.getImageableY());
            if (null != contentPane) contentPane.paint(g2);
            return PAGE_EXISTS;
        }
    }

    protected void printContent() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintable(this);
        // Printing starts only if the user confirms the print dialog; print errors are just
        // printed.
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Registered by setProperties but ignores every property change.
     */
    public void propertyChange(PropertyChangeEvent e) {}

    public void search() {
        if (null != navigator) navigator.search();
    }

    /**
     * Both the default action and the cancel action of the container close it.
     */
    public void setContainer(VContainer c) {
        AbstractAction aa = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                closeBox();
            }
        };
        c.setDefaultAction(aa);
        c.setCancelAction(aa);
        container = c;
    }

    public void setProperties(VConsoleProperties props) {
        properties = props;
        if (null != properties)  props.addPropertyChangeListener(this);
    }

    protected void syncButtons() {
        // Back needs an entry before the current one and forward needs one after it. Example: size
        // 3 at index 1 enables both; at index 2 only back.
        backButton.setEnabled(historyIndex > 0);
        nextButton.setEnabled(historyIndex < history.size() - 1);
    }

    public void toc() {
        if (null != navigator) navigator.toc();
    }

    protected void toggleNavigatorPane() {
        // Turn the navigator pane on/off
        // (If it's off, remove split pane and move contentPane to the center)
        if (navVisible) {
            // The right side is the content pane; adding it directly to this panel moves it out of
            // the split pane, since a Swing component has only one parent.
            navComponent = splitPane.getRightComponent();
            remove(splitPane);
            add(navComponent, BorderLayout.CENTER);
            navVisible = false;
        } else {
            remove(navComponent);
            // The stored component is put back into the split pane, which keeps its own divider
            // location.
            splitPane.setRightComponent(navComponent);
            add(splitPane, BorderLayout.CENTER);
            navVisible = true;
        }
        // Layout and paint are refreshed after the child swap so the change shows at once.
        validate();
        repaint();
    }
}
