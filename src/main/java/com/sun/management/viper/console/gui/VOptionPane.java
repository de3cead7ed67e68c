package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Panel with a button row at the bottom, an info pane with context help on the left, and the
 * content in the centre. setContainer places it in a frame, internal frame, dialog or VContainer.
 */
public class VOptionPane 
  extends JPanel 
  implements PropertyChangeListener, VConsoleActionListener {

  protected JPanel buttonPane = null;
  protected VOptionPaneInfo infoPane = null;
  protected VOptionPaneContent contentPane = null;
  protected VLinkListener hLinkListener = null;
  protected Vector listeners = null;
  protected VConsoleProperties properties = null;
  protected JScrollPane helpPane = null;
  protected JPanel helpPanel = null;
  protected JFrame parentJFrame = null;
  protected JInternalFrame parentIFrame = null;
  protected JDialog parentJDialog = null;
  protected String title = null;
  protected Component container = null;
  /**
   * Preferred size when the info pane is open.
   */
  protected final Dimension defOpenSize = new Dimension(640, 440);
  /**
   * Base preferred size used when the info pane is closed and no size was known yet.
   */
  protected final Dimension defClosedSize = new Dimension(440, 440);
  /**
   * getPreferredSize returns this value instead of one computed from the children. Only the
   * constructor and toggleInfoPane change it.
   */
  protected Dimension prefSize = null;
  protected boolean infoOn = true;
  protected int prefInfoWidth = 0;

  /**
   * Constructor
   */
  public VOptionPane() {
    this(null, null, true);
  }

  /**
   * Constructor
   */
  public VOptionPane(String contentTitle) {
    this(null, contentTitle, true);
  }

  /**
   * Constructor
   */
  public VOptionPane(String title, String contentTitle) {
    this(title, contentTitle, true);
  }

  /**
   * Constructor
   */
  public VOptionPane(String title, String contentTitle, boolean infoOn) {
    this(title, contentTitle, infoOn, VOptionPaneInfo.DEFAULTWIDTH);
  }

  /**
   * Constructor
   */
  public VOptionPane(
    String title, 
    String contentTitle, 
    boolean infoOn, 
    int infoWidth) {
    super();
    this.title = title;
    // Width added to or removed from prefSize each time the info pane is toggled.
    prefInfoWidth = infoWidth;
    setLayout(new BorderLayout());

    buttonPane = new JPanel();
    buttonPane.setBorder(new CompoundBorder(
      new EtchedBorder(),
      new EmptyBorder(0, 0, 0, 10)));

    buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
    add(buttonPane, BorderLayout.SOUTH);
    
    // Must exist before toggleInfoPane below, which adds or removes it.
    infoPane = new VOptionPaneInfo(this, infoWidth);
    helpPane = new JScrollPane();
    helpPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    helpPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JPanel());
    helpPane.setBorder(new EmptyBorder(1, 1, 1, 1));
    helpPane.setBackground(Color.white);

    helpPanel = new JPanel();
    helpPanel.setBackground(Color.white);
    helpPane.setViewportView(helpPanel);

    /* Setup information pane */
    infoPane.addInfoComponent("Help", helpPane, "Context Help");

    /* Setup content pane */
    contentPane = new VOptionPaneContent(this);
    contentPane.setTitle(contentTitle);

    add(infoPane, BorderLayout.WEST);
    add(contentPane, BorderLayout.CENTER);

    this.infoOn = infoOn;
    // No container yet, so prefSize starts null here.
    toggleInfoPane(infoOn);
    validate();
    repaint();

    /* Setup Link Listener */
    hLinkListener = new VLinkListener();

    // Only status-text updates reach this pane's listeners. Hyperlink activations stop here.
    hLinkListener.addConsoleActionListener(new VConsoleActionListener() {
      public void consoleAction(VConsoleEvent event) {
        String id = event.getID();

        if (id.equals("vconsole.hyperlinkevent")) {
          // Do nothing
        } else if (id.equals("vconsole.updatestatus")) {
          notifyListeners(event);
        }
      }
    });

    // Replaces whatever toggleInfoPane computed, so a new pane prefers 640x440 with the info pane
    // on or off.
    prefSize = defOpenSize;
  }

  /**
   * Constructor
   */
  public VOptionPane(String contentTitle, boolean infoOn) {
    this(null, contentTitle, infoOn);
  }

  /**
   * Adds an action listener to the panel
   * 
   * @param	l	the listener to add
   */
  public void addConsoleActionListener(VConsoleActionListener l) {
    if (listeners == null) {
      listeners = new Vector();
    }

    listeners.addElement(l);
  }

  /**
   * Adds a component to the info pane
   * 
   * @param	name	the component name
   * @param	comp	the component to add
   */
  public void addInfoComponent(String name, Component comp) {
    addInfoComponent(name, null, comp, null);
  }

  /**
   * Adds a component to the info pane
   * 
   * @param	name	the component name
   * @param	ic	the component icon
   * @param	comp	the component to add
   */
  public void addInfoComponent(String name, ImageIcon ic, Component comp) {
    addInfoComponent(name, ic, comp, null);
  }

  /**
   * Adds a component to the info pane
   * 
   * @param	name	the component name
   * @param	ic	the component icon
   * @param	comp	the component to add
   * @param	tip	the component tooltip
   */
  public void addInfoComponent(String name, ImageIcon ic, Component comp, String tip) {
    infoPane.addInfoComponent(name, ic, comp, tip);
  }

  /**
   * Handles the cancel action
   */
  protected void cancelAction() {
    // Only hides the container; it is not disposed.
    if (container != null) {
      container.setVisible(false);
    }
  }

  /**
   * Interface VConsoleActionListener
   * Handles the given console event
   */
  public void consoleAction(VConsoleEvent event) {
  }

  /**
   * Default action for most component types
   * 
   * @sunw.private
   */
  protected void defaultAction() {
  }

  /**
   * Returns the button pane.
   * 
   * @sunw.private
   */
  public JComponent getButtonPane() {
    return buttonPane;
  }

  /**
   * Returns the container.
   * 
   * @sunw.private
   */
  public Component getContainer() {
    return container;
  }

  /**
   * Returns the content pane.
   * 
   * @sunw.private
   */
  public JComponent getContentPane() {
    return contentPane.getContentPane();
  }

  /**
   * Returns the content title.
   * 
   * @sunw.private
   */
  public String getContentTitle() {
    return contentPane.getTitle();
  }

  /**
   * Returns the help pane.
   * 
   * @sunw.private
   */
  public JComponent getHelpPane() {
    // This panel is the initial help view. After setHelpHTML the viewport shows an editor pane
    // instead, and components added here are no longer visible.
    return helpPanel;
  }

  /**
   * Returns the info pane.
   * 
   * @sunw.private
   */
  public JComponent getInfoPane() {
    return infoPane;
  }

  /**
   * Returns the preferred size of the VOptionPane.  This may be 
   * altered by toggle calls to the visibility of the VOptionPaneInfo.
   * 
   * @sunw.private
   */
  public Dimension getPreferredSize() {
    return prefSize;
  }

  /**
   * Returns the viper attributes properties.
   * 
   * @sunw.private
   */
  public VConsoleProperties getProperties() {
    return properties;
  }

  /**
   * Get the title of the panel
   *
   * @return	title of the panel
   */
  public String getTitle() {
    return title;
  }
 
  /**
   * Manual test: shows the pane in a new frame. Any command-line argument adds an extra "Test"
   * info component.
   */
  public static void main(String[] args) {
    ResourceManager resources = new ResourceManager();
    VOptionPane panel = new VOptionPane("VOptionPane Test", "Test");
    panel.setContainer(new JFrame());
    panel.setHelpHTML("<HTML><HEAD><TITLE></TITLE></HEAD><BODY BGCOLOR=\"#FFFFFF\"><H3>Dialog Help</H3>This dialog box lets you do all sorts of cool and nifty stuff. Use it to get your entire life in order.<BR><BR><A HREF=\"http://Wheres_Waldo\">Click Here</A> to learn more about why you might want to get your life in order.</BODY></HTML>");
    JComponent button = new JButton("Ok");
    button.setFont(resources.menuFont);
    panel.getButtonPane().add(button);

    button = new JButton("Cancel");
    button.setFont(resources.menuFont);
    panel.getButtonPane().add(button);

    if (args.length > 0) {
      panel.addInfoComponent("Test", new JPanel());
    }

    panel.setVisible(true);
  }

  /**
   * Notifies console listeners of a console event.
   * 
   * @sunw.private
   */
  private void notifyListeners(VConsoleEvent e) {
    if (listeners == null) {
      return;
    }

    for (int i = 0; i < listeners.size(); i++) {
      ((VConsoleActionListener)listeners.elementAt(i)).consoleAction(e);
    }
  }

  /**
   * Invoked when the panel is closed
   */
  public void paneClosed() {
  }

  /**
   * Interface PropertyChangeListener
   * 
   * Handle changes to the properties and update all proper UI components.
   */
  public void propertyChange(PropertyChangeEvent event) {
  }

  /**
   * Set the container for this dialog
   *
   * @param	container	the container for this dialog
   */
  public void setContainer(Component container) {
    // A VContainer routes its default and cancel actions to this pane's overridable methods and
    // receives this pane as its component.
    if (container != null && container instanceof VContainer) {
      VContainer vc = (VContainer)container;

      vc.setDefaultAction(new AbstractAction() {
        public void actionPerformed(ActionEvent event) {
          defaultAction();
        }
      });
      vc.setCancelAction(new AbstractAction() {
        public void actionPerformed(ActionEvent event) {
          cancelAction();
        }
      });
      vc.setComponent(this);

      try {
        this.container = container;
      } catch (Exception exp) {
      }
    }

    // Tested independently of the VContainer case, so a container of both kinds gets both setups.
    if (container instanceof JInternalFrame) {    
      JInternalFrame frame = (JInternalFrame)container;

      if (title != null) {
        frame.setTitle(title);
      } else {
        // A null title is shown as a single space.
        frame.setTitle(" ");
      }

      frame.addInternalFrameListener(new InternalFrameAdapter() {
        public void internalFrameClosed(InternalFrameEvent event) {
          paneClosed();
        }
      });
      // internalFrameClosed fires only after disposal. The JFrame and JDialog branches below call
      // paneClosed from windowClosing, before the window closes.
      frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
      Dimension pref = getPreferredSize();
      // Frame size is the preferred size plus 4 by 40, for example 640x440 becomes 644x480.
      frame.setSize(new Dimension(pref.width + 4, pref.height + 40));
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(this, BorderLayout.CENTER);
    } else if (container instanceof JFrame) {
      JFrame frame = (JFrame)container;

      if (title != null) {
        frame.setTitle(title);
      } else {
        frame.setTitle(" ");
      }

      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          paneClosed();
        }
      });
      Dimension pref = getPreferredSize();
      frame.setSize(new Dimension(pref.width + 4, pref.height + 40));
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(this, BorderLayout.CENTER);
    } else if (container instanceof JDialog) {
      JDialog frame = (JDialog)container;

      if (title != null) {
        frame.setTitle(title);
      } else {
        frame.setTitle(" ");
      }

      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          paneClosed();
        }
      });
      Dimension pref = getPreferredSize();
      frame.setSize(new Dimension(pref.width + 4, pref.height + 40));
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(this, BorderLayout.CENTER);
    }

    // Stored for any component type, matched above or not. setVisible, setLocation and showCenter
    // act on it.
    this.container = container;
  }

  /**
   * Sets the content title
   */
  public void setContentTitle(String title) {
    contentPane.setTitle(title);
  }

  /**
   * Sets the HTML (based on the given string) for this panels help pane.
   *
   * @sunw.private
   */
  public void setHelpHTML(String html) {
    try {
      JEditorPane edPane = new JEditorPane();
      edPane.setEditable(false);
      // Registered before setContentType so that the content type picks up this kit.
      edPane.setEditorKitForContentType("text/html", new VHTMLEditorKit());
      edPane.setContentType("text/html");
      // On any exception the viewport keeps its previous help view, because it is replaced only
      // after the text has been set.
      edPane.setText(html);
      // The one listener follows the newest editor pane for cursor changes. Earlier panes keep it
      // registered.
      hLinkListener.setEditorPane(edPane);
      edPane.addHyperlinkListener(hLinkListener);
      helpPane.setViewportView(edPane);
    } catch (Exception exp) { 
    }
  }

  /**
   * Sets the HTML (based upon a properly referenced URL) as the help
   * pane contents.
   *
   * @sunw.private
   */
  public void setHelpHTML(URL url) {
    JEditorPane edPane = new JEditorPane();
    edPane.setEditable(false);
    edPane.setEditorKitForContentType("text/html", new VHTMLEditorKit());
    edPane.setContentType("text/html");
    
    try {
      // Any failure loading the URL shows a localized error message instead.
      edPane.setPage(url);
    } catch (Exception exp) {
      edPane.setText(
	new StringBuffer(
	  "<HTML><HEAD><TITLE></TITLE></HEAD><BODY>").
	  append(ResourceManager.getString("Error retrieving HTML help")).
	  append("</BODY></HTML>").toString());
    }

    hLinkListener.setEditorPane(edPane);
    edPane.addHyperlinkListener(hLinkListener);
    helpPane.setViewportView(edPane);
  }

  /**
   * Move this component to the x, y coordinates within the 
   * coordinate space of its parent
   * 
   * @param x  The new x coordinate.
   * @param y  The new y coordinate.
   */
  public void setLocation(int x, int y) {
    // Moves the container rather than this panel. With no container the call does nothing.
    if (container != null) {
      container.setLocation(x, y);
    }
  }

  /**
   * Sets the viper console properties.
   * 
   * @param	properties	the viper attributes who's values are 
   * selected for this panel
   */
  public void setProperties(VConsoleProperties properties) {
    this.properties = properties;

    if (properties != null) {
      properties.addPropertyChangeListener(this);
    }
  }

  /**
   * Set the title of the panel
   *
   * @param 	title	title for the frame into which the panel
   *			is put
   */
  public void setTitle(String title) {
    this.title = title;

    // Only these stored frames are updated. A container given to setContainer takes the title only
    // at that call.
    if (parentJFrame != null) {
      parentJFrame.setTitle(title);
    }

    if (parentIFrame != null) {
      parentIFrame.setTitle(title);
    }  
  }

  /**
   * Sets the visiblity of the option panel container unless the container 
   * is null.
   *
   * @param 	visible		the visibility value to set on the container
   */
  public void setVisible(boolean visible) {
    // Shows or hides the container instead of this panel. With no container nothing happens.
    if (container != null) {
      container.setVisible(visible);
    }
  }

  /**
   * Show the panels container.
   *
   * @param	comp	the component over which the container is centered,
   *		or null to center it on the screen
   *
   * @sunw.private
   */
  public void showCenter(Component comp) {
    try {
      if (container != null) {
        JFrame frame = null;
        Component parent = null;
        Dimension parentDim = null;
        Point parentPosition = null;

        if (comp != null) {
          parentDim = comp.getSize();
          // getLocation is relative to comp's parent. Centring is in screen terms only when comp
          // is a top-level window.
          parentPosition = comp.getLocation();
        } else {
          parentDim = Toolkit.getDefaultToolkit().getScreenSize();
          parentPosition = new Point(0, 0);
        }

        Dimension pref = getPreferredSize();
        // Uses the preferred size, not the container's real size. Screen 1024x768 and pref 640x440
        // give x=192, y=164.
        int xPos = parentPosition.x + parentDim.width / 2 - pref.width / 2;
        int yPos = parentPosition.y + parentDim.height / 2 - pref.height / 2;

        // An already visible container is raised, not moved.
        if (!container.isShowing()) {
          container.setLocation(xPos, yPos);
          container.setVisible(true);
        } else {
        if (container instanceof Window) {
	  ((Window)container).toFront();
        }
        }

      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Toggle the visibility of the content title.
   *
   * @param	on	whether to toggle the content title 
   *			(true = show, false = hide)
   */
  public void toggleContentTitle(boolean on) {
    contentPane.setShowHeader(on);
  }

  /**
   * Toggle the information pane between visible and not visible.
   *
   * @param 	on 			whether to turn the info pane on (true) 
   *				or off (false)
   */
  public void toggleInfoPane(boolean on) {
    Point loc = null;

    // While showing, the container's current size is the base, so a user's resizing carries over.
    if (isShowing() && container != null) {
      prefSize = container.getSize();
      loc = container.getLocationOnScreen();
    }

    // Not idempotent: calling with true twice adds prefInfoWidth twice. With infoWidth 200, a
    // 440-wide base becomes 640, then 840.
    if (on) {
      if (prefSize == null) {
        prefSize = defOpenSize;
      }

      prefSize = new Dimension(prefSize.width + prefInfoWidth, prefSize.height);
      add(infoPane, BorderLayout.WEST);
    } else {
      if (prefSize == null) {
        prefSize = defClosedSize;
      }

      prefSize = new Dimension(prefSize.width - prefInfoWidth, prefSize.height);
      remove(infoPane);
    }

    if (container != null) {
      // Set directly, without the 4 by 40 margin that setContainer adds.
      container.setSize(prefSize);
    }

    if (container != null && loc != null) {
      if (on) {
        // Shifts by half the info width so the window grows or shrinks evenly about its centre. A
        // width of 200 moves it 100 pixels.
        loc = new Point(loc.x - prefInfoWidth / 2, loc.y);
      } else {
        loc = new Point(loc.x + prefInfoWidth / 2, loc.y);
      }

      container.setLocation(loc);
    }

    // The content pane is told the opposite state: info hidden when the pane is shown.
    contentPane.toggleInfo(!on);
    validate();
    repaint();
  }
}
