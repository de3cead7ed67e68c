package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleLF;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VFilterPane;
import com.sun.management.viper.console.gui.VFindPane;
import com.sun.management.viper.console.gui.VHighlightBorderPanel;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A default look and feel abstraction which seeks to define a set of
 * forms and behaviors common to all look and feels. The extent to 
 * which code can be extended from this class should be quite broad. This 
 * implementation is also the first proposed new GUI form for the viper 
 * console.
 * 
 */
public class VDefaultLF extends JPanel 
			implements PropertyChangeListener, VConsoleActionListener,
			VConsoleLF
{
// Storage
protected VConsoleProperties properties = null;
/**
 * Subcomponents that receive console events through notifyListeners. createComponents fills it,
 * and notifyListeners assumes it is non-null.
 */
protected Vector listeners = null;
/**
 * External listeners. Events raised by subcomponents reach them only through the notifier.
 */
protected Vector consoleListeners = null;

// Layout constants
public static final int LAYOUT1 = 10;
public static final int LAYOUT2 = 20;

// Layout state
protected boolean infoOn = true;
/**
 * These flags and currentLayout must always describe the actual component tree. Every toggle picks
 * its rewiring from them, and the initial values match the tree built in layoutComponents.
 */
protected boolean scopeOn = true;
protected int currentLayout = LAYOUT1;

// Components
protected VMenuBar menuBar = null;
protected VToolBar toolBar = null;
protected JSplitPane toolPane = null;
protected VStatusBar statusBar = null;
protected JPanel statusPanel = null;

protected VScopePane scopePanel = null;
protected VResultPane resultPanel = null;
protected JPanel resultPane = null;
protected VInfoPane infoPanel = null;
protected VInfoBar infoBar = null;
protected JSplitPane hPane = null;
protected JSplitPane vPane = null;
protected Component tempVPane = null;
protected Component tempHPane = null;
/**
 * Holds the bare result pane while both scope and info are hidden. It is set on entering that
 * state and read only when leaving it.
 */
protected Component centerPane = null;
/**
 * Divider positions are saved when a pane is hidden and restored when it returns.
 */
protected int hPaneLoc = 0;
protected int vPaneLoc = 0;
protected VHelpPane helpPane = null;
protected int helpPaneID = -1;
protected VWorkingLogo workingLogo = null;

protected VFindPane findPane = null;
protected VFilterPane filterPane = null;

protected VEventPane eventPane = null;
protected int eventPaneID = -1;

// New components
protected JPanel centerLayoutPane = null;
protected VLocationBar locationBar = null;
protected JPanel scopePane = null;
protected JPanel infoPane = null;
protected CompoundBorder scopeBorderH = null;
protected CompoundBorder scopeBorderV = null;
protected EmptyBorder infoBorderH = null;
protected EmptyBorder infoBorderV = null;
protected EmptyBorder resultBorderIS = null;
protected EmptyBorder resultBorderS = null;
protected EmptyBorder resultBorderI = null;
protected LineBorder resultBorderN = null;
/**
 * Width in pixels of the separator gaps. The panes' sunBlue background shows through these empty
 * insets.
 */
protected final int sunBlueBorder = 1;
protected Class imageClass = null;

// Temp components
protected JLabel identityLabel = null;
protected Component currAB = null;
protected Dimension buttonSize = null;

// Header space
protected JPanel headerBar = null;

// Panels to handle visibility
protected VHighlightBorderPanel toolPanel = null;
protected VHighlightBorderPanel locPanel = null;

// Console state
protected boolean enabledState = false;
protected boolean initialized = false;

// Console event notifier
protected consoleNotifier notifier = null;

// Cache actionbar node
protected VScopeNode selNode = null;

// User icon
protected ImageIcon userIDIcon = null;

/**
 * Default constructor.
 */
public VDefaultLF()
{
    // createComponents needs this class object to load the user icon. If the lookup fails, it
    // stays null.
    try
    {
	imageClass = 
	    Class.forName("com.sun.management.viper.console.gui.lf.VDefaultLF");
    }
    catch(Exception e)
    {
    }

    // Must exist before createComponents, which registers it with each subcomponent.
    // createComponents must in turn precede layoutComponents, which notifies the listeners it
    // fills.
    notifier = new consoleNotifier();
    
    // Create the GUI
    createComponents();

    // Layout the GUI
    layoutComponents();

    return;
}

/**
 * Add a listener for console events.
 */
public void addConsoleActionListener(VConsoleActionListener listener)
{
    // Created lazily. Duplicates are not filtered, so a listener added twice is called twice.
    if(consoleListeners == null)
    {
	consoleListeners = new Vector();
    }

    consoleListeners.addElement(listener);

    return;
}

/**
 * Add a listener for console events.
 */
protected void addLFConsoleActionListener(VConsoleActionListener listener)
{
    // Created lazily like consoleListeners. Registration order is notification order.
    if(listeners == null)
    {
	listeners = new Vector();
    }

    listeners.addElement(listener);

    return;
}

/**
 * A new message from the console.
 */
public void consoleAction(VConsoleEvent action)
{
    // Notify all external listeners
    notifyListeners(action);

    // Subcomponents have already received this event above, before this class reacts to it.
    String eventID = action.getID();
    if(eventID.equals("vconsole.scopeselected") == true)
    {
	try
	{
	    // A payload of another type throws here before selNode changes, and the exception is
	    // swallowed. A null payload clears the action bar.
	    VScopeNode obj = (VScopeNode)action.getPayload();
	    
	    // Cache selected scope
	    selNode = obj;

	    // Insure the action bar is displayed from the root node
	    // for this scope tree
	    if(obj != null)
	    {
		if(obj.getInternalRoot() != null)
		{
		    obj = obj.getInternalRoot();
		}
	    }

	    setActionBars(obj);
	}
	catch(Exception e) {}
    }
    else if(eventID.equals("vconsole.updatescope") == true)
    {
	try
	{
	    // == compares against that unpromoted node object. A null payload matches only while
	    // nothing is selected.
	    VScopeNode obj = (VScopeNode)action.getPayload();

	    // Only update tool bar for currently selected node (i.e. insure
	    // there is no double update of the tool bar caused by node
	    // promotion)
	    if(obj == selNode)
	    {
		// Insure the action bar is displayed from the root node
		// for this scope tree
		if(obj != null)
		{
		    if(obj.getInternalRoot() != null)
		    {
			obj = obj.getInternalRoot();
		    }
		}

		setActionBars(obj);
	    }
	}
	catch(Exception e) {}
    }
    else if(eventID.equals("vconsole.showfindcontrol") == true)
    {
	try
	{
	    // With no properties yet this throws. The exception is swallowed and no pane is shown.
	    findPane.showCenter
		((Component)properties.getPropertyObject
		 ("vconsole.frame"));
	}
	catch(Exception e) {}
    }
    else if(eventID.equals("vconsole.showfiltercontrol") == true)
    {
	try
	{
	    filterPane.showCenter
		((Component)properties.getPropertyObject
		 ("vconsole.frame"));
	}
	catch(Exception e) {}
    }
    else if(eventID.equals("vconsole.previousscope") == true)
    {
    }
    else if(eventID.equals("vconsole.nextscope") == true)
    {
    }

    return;
}

/**
 * Create the GUI components.
 */
protected void createComponents()
{

    // Create the main menu bar
    menuBar = new VMenuBar();
    // Each subcomponent reports its actions to the notifier for external listeners, and most also
    // receive console events through addLFConsoleActionListener.
    menuBar.addConsoleActionListener(notifier);
    addLFConsoleActionListener(menuBar);

    // Create the tool bar
    toolBar = new VToolBar();
    toolBar.addConsoleActionListener(notifier);
    // Action bar buttons are later forced to this size so they match the main tool bar.
    buttonSize = toolBar.getButtonSize();
    
    // Create the location bar
    locationBar = new VLocationBar();
    locationBar.addConsoleActionListener(notifier);
    addLFConsoleActionListener(locationBar);

    // Create the information tool bar
    infoBar = new VInfoBar();
    addLFConsoleActionListener(infoBar);

    // Create the status bar
    statusBar = new VStatusBar();
    addLFConsoleActionListener(statusBar);

    // Create the scope pane (Scope navigator)
    scopePanel = new VScopePane();
    scopePanel.addConsoleActionListener(notifier);
    addLFConsoleActionListener(scopePanel);

    // Create the result pane (Result viewer)
    resultPanel = new VResultPane();
    resultPanel.addConsoleActionListener(notifier);
    addLFConsoleActionListener(resultPanel);
    resultBorderIS = 
	new EmptyBorder(0, sunBlueBorder, sunBlueBorder, 
			0);
    resultBorderS = 
	new EmptyBorder(0, sunBlueBorder, 0, 0);
    resultBorderI = 
	new EmptyBorder(0, 0, sunBlueBorder, 0);
    resultBorderN = 
	new LineBorder(Color.gray, sunBlueBorder);
    resultPane = new JPanel();
    resultPane.setLayout(new BorderLayout());
    resultPane.setBorder(resultBorderIS);
    resultPane.setBackground(ResourceManager.sunBlue);
    resultPane.add(resultPanel);

    // Create the info pane (Info control)
    infoPanel = new VInfoPane();
    addLFConsoleActionListener(infoPanel);
    // V adds a 2-pixel left gap for LAYOUT2, where the info pane sits beside the scope pane.
    infoBorderH = new EmptyBorder(2, 0, 1, 0);
    infoBorderV = new EmptyBorder(2, 2, 1, 0);

    // Create the help pane (Help control)
    helpPane = new VHelpPane();
    helpPane.addConsoleActionListener(notifier);
    addLFConsoleActionListener(helpPane);

    // Create the event pane (Event monitor)
    eventPane = new VEventPane();
    eventPane.addConsoleActionListener(notifier);
    addLFConsoleActionListener(eventPane);

    // Create the working logo
    workingLogo = new VWorkingLogo();
    workingLogo.setBorder(new BevelBorder(BevelBorder.LOWERED));

    // Create user identity icon
    userIDIcon = ConsoleUtility.loadImageIcon("images/user_16.gif", imageClass);

    // Create find pane
    findPane = new VFindPane();
    // Find and filter panes each get their own frame as container. consoleAction shows them
    // centred over the console frame.
    com.sun.management.viper.console.gui.VFrame fPaneContainer = new com.sun.management.viper.console.gui.VFrame();
    findPane.setContainer(fPaneContainer);
    addLFConsoleActionListener(findPane);
    findPane.addConsoleActionListener(notifier);

    // Create filter pane
    filterPane = new VFilterPane();
    com.sun.management.viper.console.gui.VFrame filterPaneContainer = new com.sun.management.viper.console.gui.VFrame();
    filterPane.setContainer(filterPaneContainer);
    addLFConsoleActionListener(filterPane);
    filterPane.addConsoleActionListener(notifier);

    return;
}

/**
 * Return the JComponent which uses this look and feel.
 */
public JComponent getComponent()
{
    return this;
}

/**
 * Determine the current combination of layout and pane visibility.
 */
protected int getLayoutCase()
{
    boolean layout1 = false;
    boolean layout2 = false;

    // Any currentLayout other than LAYOUT1 counts as LAYOUT2. With the two flags, every state
    // therefore maps to one of cases 1 to 8, and 0 is never returned.
    if(currentLayout == LAYOUT1)
    {
	layout1 = true;
    }
    else
    {
	layout2 = true;
    }

    // Cases: 1 both panes in LAYOUT1; 2 both in LAYOUT2; 3 info only in LAYOUT1; 4 info only in
    // LAYOUT2; 5 neither in LAYOUT1; 6 neither in LAYOUT2; 7 scope only in LAYOUT1; 8 scope only
    // in LAYOUT2. Odd cases are LAYOUT1 and even ones LAYOUT2.
    int layoutCase = 0;
    if((layout1 == true) && (scopeOn == true) && (infoOn == true))
    {
	layoutCase = 1;
    }
    else if((layout2 == true) && (scopeOn == true) && (infoOn == true))
    {
	layoutCase = 2;
    }
    else if((layout1 == true) && (scopeOn == false) && (infoOn == true))
    {
	layoutCase = 3;
    }
    else if((layout2 == true) && (scopeOn == false) && (infoOn == true))
    {
	layoutCase = 4;
    }
    else if((layout1 == true) && (scopeOn == false) && (infoOn == false))
    {
	layoutCase = 5;
    }
    else if((layout2 == true) && (scopeOn == false) && (infoOn == false))
    {
	layoutCase = 6;
    }
    else if((layout1 == true) && (scopeOn == true) && (infoOn == false))
    {
	layoutCase = 7;
    }
    else if((layout2 == true) && (scopeOn == true) && (infoOn == false))
    {
	layoutCase = 8;
    }

    return layoutCase;
}

/**
 * Return the properties concerning this console.
 */
public VConsoleProperties getProperties()
{
    return properties;
}

/**
 * Return the enabled state.
 */
public boolean isEnabled()
{
    // Only records the flag. The JComponent implementation is not called, so child components keep
    // their own enabled state.
    return enabledState;
}

/**
 * Is console initialized.
 */
public boolean isInitialized()
{
    return initialized;
}


/**
 * Layout the GUI components.
 */
protected void layoutComponents()
{
    // To establish an initial size in both panes
    // (Note this is not the actual size of the pane, just the preferred)
    scopePanel.setPreferredSize(new Dimension(200, 300));
    // Preferred sizes only seed the split panes. The divider locations set below decide the first
    // split.
    resultPane.setPreferredSize(new Dimension(600, 300));
    infoPanel.setPreferredSize(new Dimension(800, 200));

    setLayout(new BorderLayout());
 
    //
    // - Menu
    // - Tool bar
    // - Results
    //	 - Scope pane
    //   - Info pane
    // - Status
    //

    // Layout
    // ---------------------------------------------------------------

    // Header space (Menu & tool bars)

    JPanel headerSpace = new JPanel();
    headerSpace.setBorder(new EmptyBorder(0, 0, 2, 0));
    headerSpace.setLayout(new BorderLayout());

    headerBar = new JPanel();
    headerBar.setLayout(new BorderLayout());

    VHighlightBorderPanel headerBarA = new VHighlightBorderPanel();
    headerBarA.setHighlight(false);
    headerBarA.setBorder(new EmptyBorder(2, 0, 2, 1));
    headerBarA.setLayout(new BorderLayout());
    headerBarA.add(menuBar, BorderLayout.WEST);
    identityLabel = new JLabel();
    identityLabel.setVerticalAlignment(SwingConstants.BOTTOM);
    identityLabel.setVerticalTextPosition(SwingConstants.TOP);
    identityLabel.setFont(ResourceManager.menuFont);
    identityLabel.setForeground(Color.black);
    JPanel labelPanel = new JPanel();
    labelPanel.setBorder(new EmptyBorder(1, 1, 1, 5));
    labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
    labelPanel.add(Box.createVerticalGlue());
    labelPanel.add(identityLabel);
    labelPanel.add(Box.createVerticalGlue());
    labelPanel.setToolTipText(ResourceManager.getString("Authenticated Identity"));
    JPanel progPanel = new JPanel();
    progPanel.setLayout(new BorderLayout());
    progPanel.add(labelPanel, BorderLayout.WEST);
    progPanel.add(workingLogo, BorderLayout.EAST);
    progPanel.add(Box.createHorizontalStrut(20), BorderLayout.CENTER);
    headerBarA.add(progPanel, BorderLayout.EAST);

    toolPanel = new VHighlightBorderPanel();
    toolPanel.setLayout(new BorderLayout());
    // Add a split pane so we can add in the action bar later
    toolPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    toolPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    toolPane.setLeftComponent(toolBar);
    // Placeholder right side. setActionBars swaps the selected node's action bar in here.
    toolPane.setRightComponent(new JPanel());
    toolPanel.add(toolPane, BorderLayout.CENTER);
    headerBar.add(toolPanel, BorderLayout.NORTH);

    locPanel = new VHighlightBorderPanel();
    locPanel.setLayout(new BorderLayout());
    locPanel.add(locationBar, BorderLayout.CENTER);
    headerBar.add(locPanel, BorderLayout.SOUTH);

    headerSpace.add(headerBarA, BorderLayout.NORTH);
    headerSpace.add(headerBar, BorderLayout.SOUTH);
    add(headerSpace, BorderLayout.NORTH);

    // Create the navigation header
    scopePane = new JPanel();
    scopePane.setLayout(new BorderLayout());
    VHighlightBorderPanel scopePanelHeader = new VHighlightBorderPanel();
    scopePanelHeader.setHighlight(false);
    scopePanelHeader.setLayout(new BoxLayout(scopePanelHeader, BoxLayout.X_AXIS));
    scopePanelHeader.setBorder(new EmptyBorder(2, 1, 2, 2));
    scopePanelHeader.setBackground(ResourceManager.reallyLightGray);
    JButton scopeButton = new JButton(ResourceManager.getString("Navigation"))
    {
	public Dimension getPreferredSize()
	{
	    // Height is pinned to 16 pixels, and width is the button's minimum.
	    return new Dimension(super.getMinimumSize().width, 16);
	}
    };
    scopeButton.setContentAreaFilled(false);
    scopeButton.setRequestFocusEnabled(false);
    scopeButton.setFont(ResourceManager.menuFont);
    scopeButton.setForeground(ResourceManager.sunBlue);
    scopeButton.setMargin(new Insets(0, 0, 0, 0));
    scopeButton.setBorderPainted(false);
    scopePanelHeader.add(scopeButton);
    scopePanelHeader.add(Box.createHorizontalGlue());
    scopePane.add(scopePanelHeader, BorderLayout.NORTH);

    // Create the scope pane, result pane, and info pane
    scopePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
    scopePane.add(scopePanel, BorderLayout.CENTER);
    // H leaves gaps at the bottom and right, for LAYOUT1 with info below. V leaves only the right
    // gap.
    scopeBorderH = new CompoundBorder
    (new EmptyBorder(0, 0, sunBlueBorder, sunBlueBorder),
     new LineBorder(Color.gray, sunBlueBorder));
    scopeBorderV = new CompoundBorder
	(new EmptyBorder(0, 0, 0, sunBlueBorder),
	 new LineBorder(Color.gray, sunBlueBorder));
    // Matches LAYOUT1 with the info pane below the scope pane.
    scopePane.setBorder(scopeBorderH);
    scopePane.setBackground(ResourceManager.sunBlue);

    // Create main low level split pane (Split the result pane
    // from the rest)
    hPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    hPane.setOpaque(false);
    hPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    hPane.setLeftComponent(scopePane);
    hPane.setRightComponent(resultPane);
    hPane.setOneTouchExpandable(true);

    // Create high level split pane (Split the above from info pane)
    vPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    vPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    // Initial tree (case 1) is centerLayoutPane > vPane (top hPane (scopePane | resultPane),
    // bottom infoPane). All toggles assume they start from this shape.
    vPane.setTopComponent(hPane);
    infoPane = new JPanel();
    infoPane.setLayout(new BorderLayout());
    VHighlightBorderPanel infoPanelHeader = new VHighlightBorderPanel();
    infoPanelHeader.setHighlight(false);
    infoPanelHeader.setLayout(new BoxLayout(infoPanelHeader, BoxLayout.X_AXIS));
    infoPanelHeader.setBorder(new EmptyBorder(2, 1, 2, 2));
    infoPanelHeader.setBackground(ResourceManager.reallyLightGray);
    JButton infoButton = new JButton(ResourceManager.getString("Information")) 
    {
	public Dimension getPreferredSize()
	{
	    return new Dimension(super.getMinimumSize().width, 16);
	}
    };
    infoButton.setContentAreaFilled(false);
    infoButton.setRequestFocusEnabled(false);
    infoButton.setFont(ResourceManager.menuFont);
    infoButton.setForeground(ResourceManager.sunBlue);
    infoButton.setMargin(new Insets(0, 0, 0, 0));
    infoButton.setBorderPainted(false);
    infoPanelHeader.add(infoButton);
    infoPanelHeader.add(Box.createHorizontalGlue());
    infoPane.add(infoPanelHeader, BorderLayout.NORTH);
    infoPane.add(infoPanel, BorderLayout.CENTER);
    infoPane.setBackground(ResourceManager.sunBlue);
    infoPane.setBorder(infoBorderH);
    vPane.setBottomComponent(infoPane);
    vPane.setOneTouchExpandable(true);

    // The above split panes are to be placed inside this component
    centerLayoutPane = new JPanel()
    {
	public void paint(Graphics g)
	{
	    try
	    {
		// Children are painted first so the 1-pixel sunBlue frame lands on top, inside the strip
		// reserved by the 1-pixel empty border.
		super.paint(g);
		g.setColor(ResourceManager.sunBlue);
		Dimension d = super.getSize();
		g.fillRect(0, 0, d.width, 1);
		g.fillRect(0, 0, 1, d.height);
		g.fillRect(d.width - 1, 0, 1, d.height);
		g.fillRect(0, d.height - 1, d.width, d.height);
	    }
	    catch(Exception e) {}
	}
    };
    centerLayoutPane.setBorder(new EmptyBorder(1, 1, 1, 1));
    centerLayoutPane.setLayout(new BorderLayout());
    centerLayoutPane.add(vPane, BorderLayout.CENTER);
    add(centerLayoutPane, BorderLayout.CENTER);

    // Place the status bar here
    statusPanel = new JPanel();
    statusPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
    statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
    JSplitPane splitStatusPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitStatusPane.setContinuousLayout(true);
    Dimension statusBarPrefSize = infoBar.getPreferredSize();
    // Keeps the info bar's natural height but fixes its starting width at 90 pixels in the status
    // split.
    infoBar.setPreferredSize(new Dimension(90, statusBarPrefSize.height));
    splitStatusPane.setLeftComponent(infoBar);
    splitStatusPane.setRightComponent(statusBar);
    JPanel statusBarPanel = new JPanel();
    statusBarPanel.setLayout(new BorderLayout());
    statusBarPanel.add(splitStatusPane, BorderLayout.CENTER);
    statusPanel.add(statusBarPanel);
    add(statusPanel, BorderLayout.SOUTH);
    statusBar.setStatus(" ");

    // Set the initial sizes of the hPane and vPane
    hPane.setContinuousLayout(false);
    vPane.setContinuousLayout(false);
    // Start positions in pixels: scope area 220 wide, upper area 290 high.
    hPane.setDividerLocation(220);
    vPane.setDividerLocation(290);
    hPane.invalidate();
    vPane.invalidate();
    hPane.validate();
    vPane.validate();

  // Notify help and event panes
    notifyListeners
    (new VConsoleEvent
     (this, "vconsole.addauxcomponent",
      helpPane));
    // Sent to the internal listeners, which createComponents must already have registered.
    notifyListeners
    (new VConsoleEvent
     (this, "vconsole.addauxcomponent",
      eventPane));

    // Show the GUI
    validate();
    repaint();

    return;
}

/**
 * Notify all registered listeners of the console an
 * information event.
 */
protected void notifyListeners(VConsoleEvent action)
{
    // Notify all subcomponent listeners
    for(int i = 0 ; i < listeners.size() ; i++)
    {
	((VConsoleActionListener)listeners.elementAt(i))
	    .consoleAction(action);
    }

    return;
}

/**
 * Process a property change.
 */
public void propertyChange(PropertyChangeEvent action)
{

    // Extract the property from the action
    // --------------------------------------------------------
    String name = action.getPropertyName();

    // Look at property and state information
    // ----------------------------------------------------------
    // The following state properties are supported:
    // 
    // vconsole.scopepane
    // vconsole.infopane
    // vconsole.layout
    // vconsole.clickstyle
    // vconsole.useridentity
    // vconsole.statuspane
    // vconsole.toolpane
    // vconsole.locationpane
    //
    // You may add or remove properties at your convenience.
  
    // If the event is not a normal property event (it is a peroperty 
    // event of a subcomponent) then we are only concerned about the 
    // subcomponents properties which we manage.

    if(!(action.getNewValue() instanceof String))
    {
	// A null new value also fails instanceof, so clearing a property is ignored here.
	return;
    }
    String value = (String)action.getNewValue();

    // Pane properties act only on "true" or "false", and layout only on "horizontal" or
    // "vertical". Other values do nothing, and a value equal to the current state is a no-op.
    if(name.equals("vconsole.scopepane") == true)
    {
	// Test if we need to change the scope pane
	if(value.equals("true") == true)
	{
	    if(scopeOn != true)
	    {
		// Turn scope back on
		toggleScopePane();
	    }
	}
	if(value.equals("false") == true)
	{
	    if(scopeOn == true)
	    {
		// Turn scope off
		toggleScopePane();
	    }
	}
    }
    else if(name.equals("vconsole.infopane") == true)
    {
	// Test if we need to change the info pane
	if(value.equals("true") == true)
	{
	    if(infoOn != true)
	    {
		// Turn info back on
		toggleInfoPane();
	    }
	}
	if(value.equals("false") == true)
	{
	    if(infoOn == true)
	    {
		// Turn info off
		toggleInfoPane();
	    }
	}
    }
    else if(name.equals("vconsole.layout") == true)
    {
	// Test if we need to change the layout
	if(value.equals("horizontal") == true)
	{
	    if(currentLayout == LAYOUT2)
	    {
		// Horizontal
		toggleLayout();
	    }
	}
	if(value.equals("vertical") == true)
	{
	    if(currentLayout == LAYOUT1)
	    {
		// Vertical
		toggleLayout();
	    }
	}
    }
    else if(name.equals("vconsole.clickstyle") == true)
    {
	validate();
	repaint();
    }
    else if(name.equals("vconsole.useridentity"))
    {
	try
	{
	    if(value != null)
	    {
		identityLabel.setIcon(userIDIcon);
		identityLabel.setText(value);
	    }
	    else
	    {
		identityLabel.setIcon(null);
		identityLabel.setText(null);
	    }
	    identityLabel.validate();
	    identityLabel.repaint();
	}
	catch(Exception e) {}
    }
    else if(name.equals("vconsole.statuspane") == true)
    {
	// These take the raw value, so anything other than "true" hides the bar.
	toggleStatusPane(value);
    }
    else if(name.equals("vconsole.toolpane") == true)
    {
	toggleToolPane(value);
    }
    else if(name.equals("vconsole.locationpane") == true)
    {
	toggleLocationPane(value);
    }

    return;
}

/**
 * Set or unset the action bars based on scope node information.
 */
protected void setActionBars(VScopeNode node)
{
    // Remove previous action bars
    toolPane.setRightComponent(new JPanel());
    // Cleared first, so a null node or one without a tool bar leaves a blank area rather than the
    // previous node's bar.
    toolPane.validate();
    toolPane.repaint();

    if(node == null)
    {
	// No availiable tool bars
	return;
    }

    // Get the action bar
    JToolBar actionBar = node.getToolBar();
    if(actionBar != null)
    {
	// Not floatable, so it cannot be dragged out of the split pane.
	actionBar.setFloatable(false);
	actionBar.setMargin(new Insets(0, 0, 0, 0));
	actionBar.setBorder(new EmptyBorder(0, 5, 0, 0));
	Component[] children = actionBar.getComponents();
	for(int i = 0 ; i < children.length ; i++)
	{
	    if(children[i] instanceof JButton)
	    {
		JButton jb = (JButton)children[i];
		// Minimum, preferred and maximum sizes are all set so the layout cannot stretch or shrink
		// the buttons. Only JButton children are resized.
		jb.setMinimumSize(buttonSize);
		jb.setPreferredSize(buttonSize);
		jb.setMaximumSize(buttonSize);
	    }
	}
	// Insure small minimum dimensions
	actionBar.setMinimumSize(new Dimension(0,0));

	// Add the action bar
	toolPane.setRightComponent(actionBar);
    }

    // Reapply layout information
    toolPane.validate();
    toolPane.repaint();

    return;
}

/**
 * Set the enabled state.
 */
public void setEnabled(boolean enable)
{
    enabledState = enable;
}

/**
 * Set the infopane border.
 */
protected void setInfoBorder()
{
    // The left gap applies only when the info pane sits beside a visible scope pane. This reads
    // currentLayout and scopeOn only, so it may run before infoOn changes.
    if((currentLayout == LAYOUT2) && (scopeOn == true))
    {
	infoPane.setBorder(infoBorderV);
    }
    else
    {
	infoPane.setBorder(infoBorderH);
    }
}

/**
 * Mark console intialized.
 */
public void setInitialized(boolean init)
{
    initialized = init;
}

/**
 * Set the VDataModel for GUI components.
 */
public void setModel(VDataModel model)
{
    // Every failure is printed and swallowed, so panes after a failing one do not receive the
    // model.
    try
    {
	// Propagate model
	if(scopePanel != null)
	{
	    scopePanel.setModel(model);
	}
	if(resultPanel != null)
	{
	    resultPanel.setModel(model);
	}
	if(locationBar != null)
	{
	    locationBar.setModel(model);
	}

	if(findPane != null)
	{
	    findPane.setModel(model);
	}
	if(filterPane != null)
	{
	    filterPane.setModel(model);
	}
	
	// A null model or missing properties leaves the find and filter flags as they were.
	if((model != null) && (properties != null))
	{
	    // Enable find/filter menu options
	    properties.setProperty("vconsole.findenabled",
				   "true");
	    properties.setProperty("vconsole.filterenabled",
				   "true");
	}

    }
    catch(Throwable t)
    {
	t.printStackTrace();
    }

    return;
}

/**
 * Set the properties concerning this console.
 */
public void setProperties(VConsoleProperties props)
{
    // Save pointer
    properties = props;

    // With null, no listener is registered and subcomponents are not updated.
    if(properties == null)
    {
	return;
    }

    // Register to get property change events
    properties.addPropertyChangeListener(this);

    // Now set all comopnents
    if(menuBar != null)
    {
	menuBar.setProperties(properties);
    }
    if(toolBar != null)
    {
	toolBar.setProperties(properties);
    }
    if(locationBar != null)
    {
	locationBar.setProperties(properties);
    }
    if(infoBar != null)
    {
	infoBar.setProperties(properties);
    }
    if(statusBar != null)
    {
	statusBar.setProperties(properties);
    }
    if(scopePanel != null)
    {
	scopePanel.setProperties(properties);
    }
    if(resultPanel != null)
    {
	resultPanel.setProperties(properties);
    }
    if(infoPanel != null)
    {
	infoPanel.setProperties(properties);
    }
    if(helpPane != null)
    {
	helpPane.setProperties(properties);
    }
    if(eventPane != null)
    {
	eventPane.setProperties(properties);
    }
    if(workingLogo != null)
    {
	workingLogo.setProperties(properties);
    }

    if(findPane != null)
    {
	findPane.setProperties(properties);
    }
    if(filterPane != null)
    {
	filterPane.setProperties(properties);
    }

    // Sync for any default properties
    syncProperties();

    return;
}

/**
 * Set the resultbar border.
 */
protected void setResultBorder()
{
    if((scopeOn == true) && (infoOn == true))
    {
	resultPane.setBorder(resultBorderIS);
    }
    else if(scopeOn == true)
    {
	resultPane.setBorder(resultBorderS);
    }
    else if(infoOn == true)
    {
	resultPane.setBorder(resultBorderI);
    }
    else
    {
	resultPane.setBorder(resultBorderN);
    }
}

/**
 * Set the scopebar border.
 */
protected void setScopeBorder()
{
    // H applies only in LAYOUT1 with info showing, where info lies below scope. This reads infoOn,
    // so call it after infoOn is updated.
    if((currentLayout == LAYOUT1) && (infoOn == true))
    {
	scopePane.setBorder(scopeBorderH);
    }
    else
    {
	scopePane.setBorder(scopeBorderV);
    }
}

/**
 * Extract layout and state information from the VConsoleProperties.
 */
protected void syncProperties()
{
    if(properties == null)
    {
	return;
    }

    // Insure initial GUI state reflects default properties 
    String visData = null;

    // o Scope pane
    visData = properties.getProperty("vconsole.scopepane");
    // Defaults are applied by toggling, not setting. This assumes the state built by
    // layoutComponents (both panes on, LAYOUT1), and only "false" or "vertical" cause a change.
    if((visData != null) && (visData.equals("false") == true))
    {
	// Hide scope
	toggleScopePane();
    }

    // o Information pane
    visData = properties.getProperty("vconsole.infopane");
    if((visData != null) && (visData.equals("false") == true))
    {
	// Hide info
	toggleInfoPane();
    }

    // o Layout
    visData = properties.getProperty("vconsole.layout");
    if((visData != null) && (visData.equals("vertical") == true))
    {
	// Vertical
	toggleLayout();
    }

    // o Tool pane
    visData = properties.getProperty("vconsole.toolpane");
    // Null leaves the bar as it is.
    toggleToolPane(visData);

    // o Location pane
    visData = properties.getProperty("vconsole.locationpane");
    toggleLocationPane(visData);

    // o Status pane
    visData = properties.getProperty("vconsole.statuspane");
    toggleStatusPane(visData);

    // Set the initial sizes of the hPane and vPane
    hPane.setContinuousLayout(false);
    vPane.setContinuousLayout(false);
    // Start positions are applied again after the toggles, using the same values as
    // layoutComponents.
    hPane.setDividerLocation(220);
    vPane.setDividerLocation(290);
    hPane.invalidate();
    vPane.invalidate();
    hPane.validate();
    vPane.validate();

    return;
}

/** 
 * Hide or show the information pane.
 */
protected void toggleInfoPane()
{

    // Determine number of combinations:
    int layoutCase = getLayoutCase();

    // Determine action combinations
    switch(layoutCase)
    {

    // Tree is vPane(hPane, info). hPane becomes the direct child, which is case 7's shape. vPane
    // is removed first so centerLayoutPane holds only one child.
    case 1:
	// Remember vPane size
	vPaneLoc = vPane.getDividerLocation();
        tempVPane = vPane.getTopComponent();
        centerLayoutPane.remove(vPane);
        centerLayoutPane.add(tempVPane, BorderLayout.CENTER);
        scopePane.setBorder(scopeBorderV);
	infoOn = false;
	validate();
	repaint();
	break;

    // Tree is hPane(scope, vPane(result, info)). Putting the result pane straight into hPane
    // replaces vPane there, because Swing moves a component out of its old parent on add. This
    // gives case 8's shape.
    case 2:
	// Remember vPane size
	vPaneLoc = vPane.getDividerLocation();
        tempVPane = vPane.getTopComponent();
        hPane.setRightComponent(tempVPane);
        scopePane.setBorder(scopeBorderV);
	infoOn = false;
	validate();
	repaint();
	break;

    // Tree is vPane(result, info). The result pane goes in the centre alone and is kept in
    // centerPane for cases 5 and 6.
    case 3:
	// Remember vPane size
	vPaneLoc = vPane.getDividerLocation();
	tempVPane = vPane.getTopComponent();
        centerLayoutPane.remove(vPane);
	centerLayoutPane.add(tempVPane, BorderLayout.CENTER);
	centerPane = tempVPane;
        scopePane.setBorder(scopeBorderV);
	infoOn = false;
	validate();
	repaint();
	break;

    // Same tree as case 3. The two layouts differ only while both panes are visible.
    case 4:
	// Remember vPane size
	vPaneLoc = vPane.getDividerLocation();
	tempVPane = vPane.getTopComponent();
	centerLayoutPane.remove(vPane);
	centerLayoutPane.add(tempVPane, BorderLayout.CENTER);
	centerPane = tempVPane;
        scopePane.setBorder(scopeBorderV);
	infoOn = false;
	validate();
	repaint();
	break;

    // Tree is centerPane alone. Wrapping it back in vPane restores case 3's shape. infoOn must be
    // true before setScopeBorder, which reads it. The saved divider location is applied only after
    // validate, once vPane is back in the tree.
    case 5:
	centerLayoutPane.remove(centerPane);
	vPane.setTopComponent(centerPane);
	centerLayoutPane.add(vPane, BorderLayout.CENTER);
	setInfoBorder();
	infoOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Set the last size of vPane
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Same as case 5, since cases 5 and 6 share one tree.
    case 6:
	centerLayoutPane.remove(centerPane);
	vPane.setTopComponent(centerPane);
	centerLayoutPane.add(vPane, BorderLayout.CENTER);
	setInfoBorder();
	infoOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Set the last size of vPane
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Tree is hPane(scope, result). hPane goes back on top of vPane, giving case 1.
    case 7:
	centerLayoutPane.remove(hPane);
	vPane.setTopComponent(hPane);
	centerLayoutPane.add(vPane, BorderLayout.CENTER);
	setInfoBorder();
	infoOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Set the last size of vPane
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Tree is hPane(scope, result). vPane takes the result pane and replaces it on hPane's right,
    // giving case 2.
    case 8:
	tempHPane = hPane.getRightComponent();
	vPane.setTopComponent(tempHPane);
	hPane.setRightComponent(vPane);
	setInfoBorder();
	infoOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Set the last size of vPane 
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Not reached while getLayoutCase covers all eight combinations.
    default:
	System.err.println("Unexpected layout condition.");
	break;

    }

    // Set the resultbar border
    setResultBorder();

    // Receive any size changes
    resultPanel.initView();

    return;
}


/**
 * Toggle between the two layouts.
 */
protected void toggleLayout()
{
    // Determine layout:
    int layoutCase = getLayoutCase();

    // Determine action combinations
    switch(layoutCase)
    {
    // Both divider positions are saved first because both split panes are moved. The result is
    // hPane(scope, vPane(result, info)), case 2. The outer split pane gets its location back
    // before the inner one.
    case 1:
	vPaneLoc = vPane.getDividerLocation();
	hPaneLoc = hPane.getDividerLocation();
	centerLayoutPane.remove(vPane);
	tempHPane = hPane.getRightComponent();
	vPane.setTopComponent(tempHPane);
	hPane.setRightComponent(vPane);
	centerLayoutPane.add(hPane, BorderLayout.CENTER);
	currentLayout = LAYOUT2;
        scopePane.setBorder(scopeBorderV);
	validate();
	repaint();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();

	// Restore vPane size
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Reverse of case 1, back to vPane(hPane(scope, result), info). Here too the outer pane, now
    // vPane, is restored first.
    case 2:
	vPaneLoc = vPane.getDividerLocation();
	hPaneLoc = hPane.getDividerLocation();
	centerLayoutPane.remove(hPane);
	tempVPane = vPane.getTopComponent();
	hPane.setRightComponent(tempVPane);
	vPane.setTopComponent(hPane);
	centerLayoutPane.add(vPane, BorderLayout.CENTER);
	currentLayout = LAYOUT1;
	scopePane.setBorder(scopeBorderH);
	validate();
	repaint();

	// Restore vPane size
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();

	break;

    // Unless both panes are visible, the two layouts share one tree, so only the flag flips.
    // Borders are recomputed after the switch.
    case 3:
	currentLayout = LAYOUT2;
	break;

    case 4:
	currentLayout = LAYOUT1;
	break;

    case 5:
	currentLayout = LAYOUT2;
	break;

    case 6:
	currentLayout = LAYOUT1;
	break;

    case 7:
	currentLayout = LAYOUT2;
	break;

    case 8:
	currentLayout = LAYOUT1;
	break;

    default:
	System.err.println("Unexpected layout condition.");
	break;

    }

    // Set the infopane border
    setInfoBorder();

    // Set the resultbar border
    setResultBorder();

    // Receive any size changes
    resultPanel.initView();

    return;
}

/** 
 * Toggle the location pane.
 */
protected void toggleLocationPane(String visData)
{
    // Null represents don't change visibility
    if(visData == null)
    {
	return;
    }

    if(visData.equals("true") == true)
    {
	headerBar.add(locPanel, BorderLayout.SOUTH);
    }
    else
    {
	headerBar.remove(locPanel);
    }

    validate();
    repaint();

    return;
}

/** 
 * Hide or show the scope pane.
 */
protected void toggleScopePane()
{

    // Determine layout:
    int layoutCase = getLayoutCase();

    // Determine action combinations
    switch(layoutCase)

    {

    // Tree is vPane(hPane(scope, result), info). The result pane replaces hPane on top of vPane,
    // leaving hPane detached with scopePane still inside. This gives case 3.
    case 1:
	hPaneLoc = hPane.getDividerLocation();
	tempHPane = hPane.getRightComponent();
	vPane.setTopComponent(tempHPane);
	scopeOn = false;
	validate();
	repaint();
	break;

    // Tree is hPane(scope, vPane). vPane takes hPane's place in the centre, giving case 4.
    case 2:
	hPaneLoc = hPane.getDividerLocation();
	tempHPane = hPane.getRightComponent();
	centerLayoutPane.remove(hPane);
	centerLayoutPane.add(tempHPane, BorderLayout.CENTER);
	scopeOn = false;
	validate();
	repaint();
	break;

    // Reverse of case 1. hPane kept scopePane while detached, so only the result pane is moved
    // back into it.
    case 3:
	vPaneLoc = vPane.getDividerLocation();
	tempVPane = vPane.getTopComponent();
	hPane.setRightComponent(tempVPane);
	vPane.setTopComponent(hPane);
	scopeOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();

	// Restore vPane size
	vPane.setDividerLocation(vPaneLoc);
	vPane.invalidate();
	vPane.validate();
	break;

    // Adding vPane to the centre in case 2 emptied hPane's right side, so vPane is simply put back
    // there.
    case 4:
	centerLayoutPane.remove(vPane);
	hPane.setRightComponent(vPane);
	centerLayoutPane.add(hPane, BorderLayout.CENTER);
	scopeOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();
	break;

    // Moves from the bare result pane to hPane(scope, result), which is case 7. Case 6 ends in
    // case 8's identical tree.
    case 5:
	centerLayoutPane.remove(centerPane);
	hPane.setRightComponent(centerPane);
	centerLayoutPane.add(hPane, BorderLayout.CENTER);
	scopeOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();
	break;

    case 6:
	centerLayoutPane.remove(centerPane);
	hPane.setRightComponent(centerPane);
	centerLayoutPane.add(hPane, BorderLayout.CENTER);
	scopeOn = true;
	setScopeBorder();
	validate();
	repaint();

	// Restore hPane size
	hPane.setDividerLocation(hPaneLoc);
	hPane.invalidate();
	hPane.validate();
	break;

    // The position is saved before hPane is detached. The result pane becomes centerPane for cases
    // 5 and 6.
    case 7:
	tempHPane = hPane.getRightComponent();
	hPaneLoc = hPane.getDividerLocation();
	centerLayoutPane.remove(hPane);
	centerLayoutPane.add(tempHPane, BorderLayout.CENTER);
	centerPane = tempHPane;
	scopeOn = false;
	validate();
	repaint();
	break;

    case 8:
	tempHPane = hPane.getRightComponent();
	hPaneLoc = hPane.getDividerLocation();
	centerLayoutPane.remove(hPane);
	centerLayoutPane.add(tempHPane, BorderLayout.CENTER);
	centerPane = tempHPane;
	scopeOn = false;
	validate();
	repaint();
	break;

    default:
	System.err.println("Unexpected layout condition.");
	break;

    }

    // Set the infopane border
    setInfoBorder();

    // Now set the resultbar border 
    setResultBorder();

    // Accept the possible size change
    resultPanel.initView();

    return;
}

/** 
 * Toggle the status pane.
 */
protected void toggleStatusPane(String visData)
{
    // Null represents don't change visibility
    if(visData == null)
    {
	return;
    }

    if(visData.equals("true") == true)
    {
	add(statusPanel, BorderLayout.SOUTH);
    }
    else
    {
	remove(statusPanel);
    }

    validate();
    repaint();

    return;
}

/** 
 * Toggle the tool pane.
 */
protected void toggleToolPane(String visData)
{
    // Null represents don't change visibility
    if(visData == null)
    {
	return;
    }

    if(visData.equals("true") == true)
    {
	headerBar.add(toolPanel, BorderLayout.NORTH);
    }
    else
    {
	headerBar.remove(toolPanel);
    }

    validate();
    repaint();

    return;
}



/**
 * This class provides an internal notifier which 
 * can be used to forward console messages to
 * all listeners through a single generic action.
 */
protected class consoleNotifier implements VConsoleActionListener
{

/**
 * The action.
 */
public void consoleAction(VConsoleEvent action)
{
    // Get the listener array
    Vector cl = consoleListeners;
    // The field is read on each call, so listeners added after construction are reached. It stays
    // null until the first external listener registers.
    if(cl == null)
    {
	return;
    }

    // Forward the action through the array
    for(int i = 0 ; i < cl.size() ; i++)
    {
	// Each listener's exception is swallowed, so one failure does not stop delivery to the rest.
	// notifyListeners has no such guard.
	try
	{
	    ((VConsoleActionListener)cl.elementAt(i)).consoleAction(action);
	}
	catch(Exception e) {}
    }

    return;
}

// Close consoleNotifier class
}

// Close VDefaultLF
}
