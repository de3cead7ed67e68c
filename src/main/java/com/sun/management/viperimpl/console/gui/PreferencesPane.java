/*
 * Builds a tabbed preferences editor with seven sheets, each showing a group of console settings
 * from a shared VConsoleProperties store. Each nested sheet keeps its owning pane and reaches the
 * store through owner.properties, writing values back in its apply. On its first start with a
 * store present, a sheet registers for store changes and reflects stored values into its widgets;
 * all but the fonts sheet also fill missing keys with defaults and attach the pane's shared
 * listeners. Those listeners set the OK and Apply deck flags to vwp.true when the user edits
 * anything, unless the pane's notify flag is false. Every reset and propertyChange handler clears
 * that flag while it copies stored values into widgets. setProperties has to supply a store before
 * sheets start, because while it is null each start returns early and leaves its sheet unstarted.
 */
package com.sun.management.viperimpl.console.gui;

import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.gui.VFrame;
import com.sun.management.viper.console.gui.VOptionPane;
import com.sun.management.viper.console.gui.deck.VBaseCard;
import com.sun.management.viper.console.gui.deck.VBaseDeck;
import com.sun.management.viper.console.gui.propsheet.VPropertySheet;
import com.sun.management.viper.console.gui.propsheet.VPropertySheetEditor;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PreferencesPane extends VPropertySheetEditor {
    /**
     * Class passed to ConsoleUtility.loadImageIcon when the layout and toolbar icons load; it
     * stays null if the lookup below throws.
     */
    protected java.lang.Class imageClass = null;
    /**
     * Gate read by both shared listeners: while false, widget changes do not turn on OK and Apply.
     * Sheets clear it around code that copies stored values into widgets and set it back
     * afterwards.
     */
    protected boolean notify = true;
    /**
     * Attached during each sheet's first start to the radio buttons, check boxes and picture
     * buttons of every sheet except the fonts sheet.
     */
    protected ActionListener actionL = null;
    /**
     * Attached to the documents of the console location field and the network proxy and port
     * fields, so typing there, or any setText, counts as an edit.
     */
    protected DocumentListener documentL = null;
    /**
     * Store that every sheet reads and writes through owner.properties; null until setProperties
     * is called.
     */
    protected VConsoleProperties properties = null;

    /**
     * Builds the sheets first, then sets the OK and Apply enable flags to vwp.false. The shared
     * listeners are created afterwards, which works because sheets only attach them in start.
     */
    public PreferencesPane() {
	// Images are loaded relative to the console gui package
	try {
	    imageClass = Class.forName("com.sun.management.viper.console.gui.VFilter");
	} catch (Exception e) {
	}

	title = ResourceManager.getString("Preferences");
	installSheets();
	deckProperties.setProperty ("vpsp.okenabled", "vwp.false");
	deckProperties.setProperty ("vpsp.applyenabled", "vwp.false");

	// Any action on an attached toggle marks the dialog as edited by setting both flags to
	// vwp.true; nothing here ever sets them back to vwp.false.
	actionL = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (notify == false) return;

		getDeckProperties().setProperty ("vpsp.okenabled", 
						 "vwp.true");
		getDeckProperties().setProperty ("vpsp.applyenabled", 
						 "vwp.true");
	    }
	};

	// All three document callbacks, including attribute-only changes, route to the same marking
	// step.
	documentL = new DocumentListener() {
	    public void changedUpdate(DocumentEvent event) {
		notifyPropSheet();
	    }
	    public void insertUpdate(DocumentEvent event) {
		notifyPropSheet();
	    }
	    public void removeUpdate(DocumentEvent event) {
		notifyPropSheet();
	    }

	    // Same effect as actionL, needed because text edits arrive as document events rather than
	    // action events. JTextField.setText also fires these events, which is why reset and
	    // propertyChange clear notify before refreshing fields.
	    protected void notifyPropSheet() {
		if (notify == false) return;
		
		getDeckProperties().setProperty ("vpsp.okenabled", 
						 "vwp.true");
		getDeckProperties().setProperty ("vpsp.applyenabled", 
						 "vwp.true");
	    }
	};
    }

    /**
     * Registers the seven sheets under their card keys in this order, each given this pane so it
     * can reach properties, notify and the shared listeners; subclasses can override it to supply
     * another set.
     */
    protected void installSheets() {
	addCard("console", new ConsoleSheet(this));
	addCard("appearance", new GeneralSheet(this));
	addCard("toolbar", new ToolBarSheet(this));
	addCard("fonts", new FontsSheet(this));
	addCard("toolload", new ToolLoadSheet(this));
	addCard("auth", new AuthSheet(this));
	addCard("network", new NetworkSheet(this));
    }

    /**
     * Opens the pane in a new frame. main itself passes no store, so with properties null each
     * sheet's apply returns true without writing and its start returns before wiring anything.
     */
    public static void main(String args[]) {
	// Created before the pane, whose constructor and sheet constructors call
	// ResourceManager.getString.
	new ResourceManager();

	VFrame frame = new VFrame();
	VOptionPane pane = new PreferencesPane();

	pane.setContainer(frame);
	pane.showCenter(null);
    }

    /**
     * Keeps the store in the field the nested sheets read through owner.properties, then passes it
     * on to super.setProperties.
     */
    public void setProperties(VConsoleProperties props) {
	properties = props;
	super.setProperties(props);
    }

    /**
     * Console tab: the startup choice (home toolbox, last toolbox opened, always prompt) stored
     * under vconsole.loadonstartup, and the home toolbox location under vconsole.hometoolbox.
     * vconsole.currenttoolbox is read but never written here; it only decides whether the Use
     * Current Toolbox button is enabled.
     */
    static class ConsoleSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	final PreferencesPane owner;

	protected JTextField locField = null;
	protected JButton b1 = null;
	protected JButton b2 = null;
	protected JRadioButton rb2 = null;
	protected JRadioButton rb3 = null;
	protected JRadioButton rb4 = null;
	/**
	 * Set only at the end of a start that found a store, so a start made while the store is null
	 * is repeated in full on the next call.
	 */
	boolean init = false;

	public ConsoleSheet(PreferencesPane pane) {
	    super();
	    owner = pane;
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    Container c1 = new JPanel();
	    c1.setLayout(new BoxLayout(c1, BoxLayout.Y_AXIS));

	    c1.add(Box.createVerticalStrut(20));

	    JLabel l1 = new JLabel(ResourceManager.getString("Console starts with:"));
	    c1.add(l1);

	    rb2 = new JRadioButton(ResourceManager.getString("Home Toolbox"));
	    rb3 = new JRadioButton(ResourceManager.getString("Last Toolbox Opened"));
	    rb4 = new JRadioButton(ResourceManager.getString("Always Prompt"));

	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(rb2);
	    group1.add(rb3);
	    group1.add(rb4);

	    c1.add(Box.createVerticalStrut(10));
	    c1.add(rb2);
	    c1.add(rb3);
	    c1.add(rb4);
	    c1.add(Box.createVerticalStrut(20));

	    c1.add(new JLabel(ResourceManager.getString("Home Toolbox:")));

	    // Placing c1 in the WEST of a BorderLayout keeps the label and radio column at the left
	    // edge at its preferred width.
	    Container c1a = new JPanel();
	    c1a.setLayout(new BorderLayout());
	    c1a.add(c1, BorderLayout.WEST);

	    add(c1a);
	    
	    Container c2 = new JPanel();
	    c2.setLayout(new BoxLayout(c2, BoxLayout.X_AXIS));

	    JLabel l2 = new JLabel(ResourceManager.getString("Location:"));    
	    c2.add(l2);
	    c2.add(Box.createHorizontalStrut(10));

	    // Preferred and maximum height are both pinned to the minimum height so the vertical
	    // layout never stretches this single-line field; its width can still grow across the row.
	    locField = new JTextField() {
		public Dimension getMaximumSize() {
		    Dimension maxSize = super.getMaximumSize();
		    maxSize.height = super.getMinimumSize().height;
		    return maxSize;
		}
		public Dimension getPreferredSize() {
		    Dimension prefSize = super.getPreferredSize();
		    prefSize.height = super.getMinimumSize().height;
		    return prefSize;
		}
	    };
	    c2.add(locField);
	    
	    Container c3 = new JPanel();
	    c3.setLayout(new BoxLayout(c3, BoxLayout.X_AXIS));
	    c3.add(Box.createHorizontalGlue());

	    b1 = new JButton(ResourceManager.getString("Use Current Toolbox"));
	    // Starts disabled; reflectValue3 enables it once vconsole.currenttoolbox holds a value
	    // other than null or the text null, and disables it again otherwise.
	    b1.setEnabled(false);
	    // Copies the current toolbox into the location field. That setText fires documentL once
	    // the sheet has started, so with notify true this enables OK and Apply.
	    b1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    if (owner.properties == null) return;
		    final String location = owner.properties.getProperty("vconsole.currenttoolbox");
		    if (location == null) {
			locField.setText("");
		    } else {
			locField.setText(location);
		    }
		}
	    });

	    b2 = new JButton(ResourceManager.getString("Browse..."));

	    c3.add(b1);
	    c3.add(Box.createHorizontalStrut(10));
	    c3.add(b2);

	    // c4 stacks the location row, a 10-pixel gap and the button row; putting it in the NORTH
	    // of c5 keeps those rows at their preferred height.
	    Container c4 = new JPanel();
	    c4.setLayout(new BorderLayout());

	    c4.add(c2, BorderLayout.NORTH);
	    c4.add(Box.createVerticalStrut(10), BorderLayout.CENTER);
	    c4.add(c3, BorderLayout.SOUTH);

	    Container c5 = new JPanel();
	    c5.setLayout(new BorderLayout());
	    c5.add(c4, BorderLayout.NORTH);

	    add(c5);

	    // Glue takes the leftover height so the rows stay packed at the top of the sheet.
	    add(Box.createVerticalGlue());

	    setTitle(ResourceManager.getString("Console"));
	    setHelpHTML(ResourceManager.getString("ConsoleHelp"));	    
	}

	/**
	 * If no startup radio is selected the startup key is left as it was, but the location text is
	 * always written, even when empty. Always returns true.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;

	    if (rb2.isSelected()) {
		owner.properties.setProperty("vconsole.loadonstartup",
					  "vconsole.hometoolbox");
	    } else if (rb3.isSelected()) {
		owner.properties.setProperty("vconsole.loadonstartup",
					  "vconsole.lasttoolbox");
	    } else if (rb4.isSelected()) {
		owner.properties.setProperty("vconsole.loadonstartup",
					  "vconsole.promptfortoolbox");
	    }

	    owner.properties.setProperty("vconsole.hometoolbox",
				   locField.getText());

	    return true;
	}

	/**
	 * Reflects outside changes to the three console keys into the widgets, casting the new value
	 * to String. notify is off during the update so the location field's setText does not mark the
	 * dialog as edited; events for other keys only toggle notify.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;

		owner.notify = false;

		if (name.equals("vconsole.loadonstartup")) {
		    reflectValue1(value);
		} else if (name.equals("vconsole.hometoolbox")) {
		    reflectValue2(value);
		} else if (name.equals("vconsole.currenttoolbox")) {
		    reflectValue3(value);
		}

		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	/**
	 * Maps the stored startup value to its radio button; null or any unrecognised value leaves the
	 * selection unchanged.
	 */
	protected void reflectValue1(String name) {
	    if (name == null) return;

	    if (name.equals("vconsole.hometoolbox")) {
		rb2.setSelected(true);
	    } else if (name.equals("vconsole.lasttoolbox")) {
		rb3.setSelected(true);
	    } else if (name.equals("vconsole.promptfortoolbox")) {
		rb4.setSelected(true);
	    }

	    validate();
	    repaint();
	}

	/**
	 * Both null and the text null show as an empty field; any other value, including an empty
	 * string, is shown as it is.
	 */
	protected void reflectValue2(String name) {
	    if ((name == null) || (name.equals("null"))) {
		locField.setText("");
	    } else {
		locField.setText(name);
	    }
	}

	protected void reflectValue3(String name) {
	    if ((name == null) || (name.equals("null"))) {
		b1.setEnabled(false);
	    } else {
		b1.setEnabled(true);
	    }
	}

	/**
	 * Rereads all three keys from the store and shows them, discarding unapplied edits. notify
	 * stays off throughout so the refresh does not enable OK and Apply.
	 */
	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.loadonstartup");
	    reflectValue1(name1);

	    final String name2 = owner.properties.getProperty("vconsole.hometoolbox");
	    reflectValue2(name2);

	    final String name3 = owner.properties.getProperty("vconsole.currenttoolbox");
	    reflectValue3(name3);

	    owner.notify = true;
	}
      
	/**
	 * On the first start with a store, registers for store changes and defaults
	 * vconsole.loadonstartup to vconsole.promptfortoolbox, writing that default back. It then
	 * reflects the three keys and attaches the shared listeners last, so the setText in
	 * reflectValue2 is not counted as an edit.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    String name1 = owner.properties.getProperty("vconsole.loadonstartup");
		    if (name1 == null) {
		        owner.properties.setProperty("vconsole.loadonstartup",
					  "vconsole.promptfortoolbox");
			name1 = "vconsole.promptfortoolbox";
		    }
		    reflectValue1(name1);		  

		    String name2 = owner.properties.getProperty("vconsole.hometoolbox");
		    reflectValue2(name2);		  

		    String name3 = owner.properties.getProperty("vconsole.currenttoolbox");
		    reflectValue3(name3);		  

		    init = true;

		    rb2.addActionListener(owner.actionL);
		    rb3.addActionListener(owner.actionL);
		    rb4.addActionListener(owner.actionL);
		    locField.getDocument().addDocumentListener(owner.documentL);
		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }

    /**
     * Network tab: a direct connection or a manual HTTP proxy, stored as
     * vconsole.networkconnection plus a host:port string under vconsole.httpproxy.
     */
    static class NetworkSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected JTextField proxyField = null;
	protected JTextField portField = null;
	protected JRadioButton rb1 = null;
	protected JRadioButton rb2 = null;
	boolean init = false;

	public NetworkSheet(PreferencesPane pane) {
	    super();
	    owner = pane;
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    Container c1 = new JPanel();
	    c1.setLayout(new BoxLayout(c1, BoxLayout.Y_AXIS));

	    JLabel l1 = new JLabel(ResourceManager.getString("Network Proxy"));

	    c1.add(Box.createVerticalStrut(20));
	    c1.add(l1);
	    c1.add(Box.createVerticalStrut(10));

	    rb1 = new JRadioButton(ResourceManager.getString("Direct connection"));
	    // Choosing direct connection disables the proxy and port fields at once; these listeners
	    // work regardless of notify or whether start has run.
	    rb1.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    proxyField.setEnabled(false);
		    portField.setEnabled(false);
		}
	    });


	    rb2 = new JRadioButton(ResourceManager.getString("Manual Proxy"));
	    rb2.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    proxyField.setEnabled(true);
		    portField.setEnabled(true);
		}
	    });

	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(rb1);
	    group1.add(rb2);

	    c1.add(rb1);
	    c1.add(rb2);
	    c1.add(Box.createVerticalStrut(25));

	    Container c1a = new JPanel();
	    c1a.setLayout(new BorderLayout());
	    c1a.add(c1, BorderLayout.WEST);

	    Container c2 = new JPanel();
	    c2.setLayout(new BoxLayout(c2, BoxLayout.X_AXIS));

	    JLabel l2 = new JLabel(ResourceManager.getString("HTTP Proxy:"));    
	    c2.add(l2);
	    c2.add(Box.createHorizontalStrut(10));

	    proxyField = new JTextField() {
		public Dimension getMaximumSize() {
		    Dimension maxSize = super.getMaximumSize();
		    maxSize.height = super.getMinimumSize().height;
		    return maxSize;
		}
		public Dimension getPreferredSize() {
		    Dimension prefSize = super.getPreferredSize();
		    prefSize.height = super.getMinimumSize().height;
		    return prefSize;
		}
	    };

	    // Unlike the proxy field, the maximum size here is built from the preferred size, so the
	    // five-column port field keeps its width and the proxy field takes any extra width in the
	    // row.
	    portField = new JTextField(5) {
		public Dimension getMaximumSize() {
		    Dimension maxSize = super.getPreferredSize();
		    maxSize.height = super.getMinimumSize().height;
		    return maxSize;
		}
		public Dimension getPreferredSize() {
		    Dimension prefSize = super.getPreferredSize();
		    prefSize.height = super.getMinimumSize().height;
		    return prefSize;
		}
	    };

	    c2.add(proxyField);
	    c2.add(Box.createHorizontalStrut(10));
	    c2.add(new JLabel(ResourceManager.getString("Port:")));
	    c2.add(portField);
	    
	    Container c3 = new JPanel();
	    c3.setLayout(new BorderLayout());
	    c3.add(c2, BorderLayout.NORTH);

	    Container c4 = new JPanel();
	    c4.setLayout(new BorderLayout());

	    c4.add(c1a, BorderLayout.NORTH);
	    c4.add(c3, BorderLayout.SOUTH);
	    
	    Container c5 = new JPanel();
	    c5.setLayout(new BorderLayout());
	    c5.add(c4, BorderLayout.NORTH);

	    add(c5);

	    add(Box.createVerticalGlue());

	    setTitle(ResourceManager.getString("Network"));
	    setHelpHTML(ResourceManager.getString("NetworkHelp"));	    
	}

	/**
	 * The proxy string is written only in manual mode, as the two fields joined with a colon: host
	 * and 8080 become host:8080, and an empty port gives host:. In direct mode the earlier
	 * vconsole.httpproxy value stays in the store.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;

	    if (rb1.isSelected()) {
		owner.properties.setProperty("vconsole.networkconnection",
					  "vconsole.directconnection");

	    } else if (rb2.isSelected()) {
		owner.properties.setProperty("vconsole.networkconnection",
					  "vconsole.proxyconnection");

		owner.properties.setProperty("vconsole.httpproxy",
					  proxyField.getText() + ":" +
					  portField.getText());
	    }

	    return true;
	}

	/**
	 * Same pattern as the console sheet: notify is off while the two network keys are reflected,
	 * so setText on the proxy and port fields is not counted as an edit.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;
		owner.notify = false;
		if (name.equals("vconsole.networkconnection")) {
		    reflectValue1(value);
		} else if (name.equals("vconsole.httpproxy")) {
		    reflectValue2(value);
		}
		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	/**
	 * Selects the radio button and also sets the fields' enabled state, because setSelected does
	 * not fire the radio buttons' own action listeners that normally do it. Null or unrecognised
	 * values change nothing.
	 */
	protected void reflectValue1(String name) {
	    if (name == null) return;

	    if (name.equals("vconsole.directconnection")) {
		rb1.setSelected(true);
		proxyField.setEnabled(false);
		portField.setEnabled(false);
	    } else if (name.equals("vconsole.proxyconnection")) {
		rb2.setSelected(true);
		proxyField.setEnabled(true);
		portField.setEnabled(true);
	    }

	    validate();
	    repaint();
	}

	/**
	 * Splits at the first colon: host:8080 gives host and 8080, a:b:c gives a and b:c, and a value
	 * without a colon fills the proxy field and clears the port. Null leaves both fields as they
	 * are.
	 */
	protected void reflectValue2(String name) {
	    if (name == null) return;

	    final int index = name.indexOf(":");
	    if (index != -1) {
		proxyField.setText(name.substring(0, index));
		portField.setText(name.substring(index+1, name.length()));
	    } else {
		proxyField.setText(name);
		portField.setText("");
	    }

	    validate();
	    repaint();
	}

	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.networkconnection");
	    reflectValue1(name1);

	    final String name2 = owner.properties.getProperty("vconsole.httpproxy");
	    reflectValue2(name2);

	    owner.notify = true;
	}
      
	/**
	 * Defaults to vconsole.directconnection when unset and writes that back; vconsole.httpproxy
	 * gets no default. The listeners are attached after the fields are filled so the first setText
	 * calls are not counted as edits.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    String name1 = owner.properties.getProperty("vconsole.networkconnection");
		    if (name1 == null) {
		        owner.properties.setProperty("vconsole.networkconnection",
						  "vconsole.directconnection");
			name1 = "vconsole.directconnection";
		    }
		    reflectValue1(name1);		  

		    String name2 = owner.properties.getProperty("vconsole.httpproxy");
		    reflectValue2(name2);		  

		    init = true;

		    rb1.addActionListener(owner.actionL);
		    rb2.addActionListener(owner.actionL);
		    proxyField.getDocument().addDocumentListener(owner.documentL);
		    portField.getDocument().addDocumentListener(owner.documentL);
		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }

    /**
     * Tool Loading tab: how tools load after a toolbox opens (on demand, in the background, or
     * before display) under vconsole.toolloading, plus a true or false vconsole.overridetoolbox
     * flag.
     */
    static class ToolLoadSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected boolean init = false;
	protected JRadioButton rb1 = null;
	protected JRadioButton rb2 = null;
	protected JRadioButton rb3 = null;
	protected JCheckBox override = null;

	public ToolLoadSheet(PreferencesPane pane) {
	    super();
	    owner = pane;

	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	    Container c1 = new JPanel();
	    c1.setLayout(new BoxLayout(c1, BoxLayout.Y_AXIS));

	    JLabel l1 = new JLabel(ResourceManager.getString("After opening a Toolbox:"));
	    c1.add(l1);
	    c1.add(Box.createVerticalStrut(10));

	    rb1 = new JRadioButton(ResourceManager.getString("Display the console, then load tools when selected"));
	    rb2 = new JRadioButton(ResourceManager.getString("Display the console, then load tools in the background"));
	    rb3 = new JRadioButton(ResourceManager.getString("Load all tools before displaying the console"));

	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(rb1);
	    group1.add(rb2);
	    group1.add(rb3);

	    c1.add(rb1);
	    c1.add(Box.createVerticalStrut(10));
	    c1.add(rb2);
	    c1.add(Box.createVerticalStrut(10));
	    c1.add(rb3);
	    c1.add(Box.createVerticalStrut(10));

	    Container c1a = new JPanel();
	    c1a.setLayout(new BorderLayout());
	    c1a.add(c1, BorderLayout.WEST);

	    override = new JCheckBox(ResourceManager.getString("These settings always override any Toolbox settings"));
	    c1.add(Box.createVerticalStrut(10));
	    c1.add(override);

	    add(Box.createVerticalStrut(20));
	    add(c1);
	    add(Box.createVerticalGlue());

	    setTitle(ResourceManager.getString("Tool Loading"));
	    setHelpHTML(ResourceManager.getString("ToolLoadingHelp"));	    
	}

	/**
	 * The override flag is always written as the text true or false; the loading mode only when
	 * one of its radio buttons is selected.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;
	    if (rb1.isSelected()) {
		owner.properties.setProperty("vconsole.toolloading",
					  "vconsole.loadondemand");

	    } else if (rb2.isSelected()) {
		owner.properties.setProperty("vconsole.toolloading",
					  "vconsole.loadinbackground");
	    } else if (rb3.isSelected()) {
		owner.properties.setProperty("vconsole.toolloading",
					  "vconsole.loadbeforedisplay");
	    }

	    if (override.isSelected()) {
		owner.properties.setProperty("vconsole.overridetoolbox", "true");
	    } else {
		owner.properties.setProperty("vconsole.overridetoolbox", "false");
	    }

	    return true;
	}

	/**
	 * Reflects outside changes to the loading mode and override flag with notify off.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;
		owner.notify = false;
		if (name.equals("vconsole.toolloading")) {
		    reflectValue(value);
		} else if (name.equals("vconsole.overridetoolbox")) {
		    reflectSetting(value);
		}
		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	/**
	 * Accepts only exactly true or false; any other text, such as TRUE, leaves the check box as it
	 * was.
	 */
	protected void reflectSetting(String name) {
	    if (name == null) return;
	    if (name.equals("true")) {
		override.setSelected(true);
	    } else if (name.equals("false")) {
		override.setSelected(false);
	    }
	}

	/**
	 * Null or an unrecognised mode leaves the selection unchanged.
	 */
	protected void reflectValue(String name) {
	    if (name == null) return;
	    if (name.equals("vconsole.loadondemand")) {
		rb1.setSelected(true);
	    } else if (name.equals("vconsole.loadinbackground")) {
		rb2.setSelected(true);
	    } else if (name.equals("vconsole.loadbeforedisplay")) {
		rb3.setSelected(true);
	    }

	    validate();
	    repaint();
	}

	/**
	 * Discards unapplied edits by rereading both keys with notify off.
	 */
	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.toolloading");
	    reflectValue(name1);

	    final String name2 = owner.properties.getProperty("vconsole.overridetoolbox");
	    reflectSetting(name2);

	    owner.notify = true;
	}
      
	/**
	 * When missing, seeds vconsole.toolloading with vconsole.loadbeforedisplay and
	 * vconsole.overridetoolbox with false, writing both back. It then reflects them and wires the
	 * three radio buttons and the check box to actionL.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    String name = owner.properties.getProperty("vconsole.toolloading");
		    if (name == null) {
		        owner.properties.setProperty("vconsole.toolloading",
					  "vconsole.loadbeforedisplay");
			name = "vconsole.loadbeforedisplay";
		    }
		    reflectValue(name);		  

		    String name2 = owner.properties.getProperty("vconsole.overridetoolbox");
		    if (name2 == null) {
		        owner.properties.setProperty("vconsole.overridetoolbox", "false");
			name2 = "false";
		    }
		    reflectSetting(name2);		  

		    init = true;

		    rb1.addActionListener(owner.actionL);
		    rb2.addActionListener(owner.actionL);
		    rb3.addActionListener(owner.actionL);
		    override.addActionListener(owner.actionL);

		} catch (Exception e) {
		}
	    }
	}
	
	public boolean stop() {
	    return true;
	}
    }

    /**
     * Appearance tab: the console layout, horizontal or vertical, chosen by radio button or by
     * clicking its picture, and the interaction style, classic or web. They are stored under
     * vconsole.layout and vconsole.clickstyle.
     */
    static class GeneralSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected JRadioButton rb1 = null;
	protected JRadioButton rb2 = null;
	protected JRadioButton rb3 = null;
	protected JRadioButton rb4 = null;
	protected JButton i1 = null;
	protected JButton i2 = null;
	protected boolean init = false;

	public GeneralSheet(PreferencesPane pane) {
	    super();
	    owner = pane;

	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    add(Box.createVerticalStrut(20));

	    JLabel label1 = new JLabel(ResourceManager.getString("Console Layout:"));

	    // Each row panel reports its minimum height as both its preferred and maximum height, so
	    // the vertical BoxLayout gives the rows no extra height while their width can still
	    // stretch.
	    Container c1 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c1.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c1.add(label1);
	    add(c1);

	    add(Box.createVerticalStrut(10));


	    rb1 = new JRadioButton();
	    Insets noMargins = new Insets(0,0,0,0);

	    // Picture button serving as a label for rb1: no border, no margins, and a click selects
	    // rb1.
	    i1 = new JButton(ConsoleUtility.loadImageIcon("images/hlayout.gif", owner.imageClass));
	    i1.setBorderPainted(false);
	    i1.setMargin(noMargins);
	    i1.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent event) {
		    rb1.setSelected(true);
		}
	    });

	    rb2 = new JRadioButton();
	    i2 = new JButton(ConsoleUtility.loadImageIcon("images/vlayout.gif", owner.imageClass));
	    i2.setBorderPainted(false);
	    i2.setMargin(noMargins);
	    i2.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent event) {
		    rb2.setSelected(true);
		}
	    });

	    ButtonGroup group1 = new ButtonGroup();

	    Container c2 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c2.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c2.add(rb1);
	    c2.add(i1);

	    Container c3 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c3.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c3.add(rb2);
	    c3.add(i2);

	    group1.add(rb1);
	    group1.add(rb2);
	    add(c2);
	    add(c3);

	    add(Box.createVerticalStrut(20));

	    Container c4 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c4.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c4.add(new JLabel(ResourceManager.getString("Interaction Style:")));
	    add(c4);
	    add(Box.createVerticalStrut(10));

	    rb3 = new JRadioButton(ResourceManager.getString("Classic"));
	    rb4 = new JRadioButton(ResourceManager.getString("Web"));

	    ButtonGroup group2 = new ButtonGroup();
	    group2.add(rb3);
	    group2.add(rb4);

	    Container c5 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c5.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c5.add(rb3);

	    Container c6 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c6.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c6.add(rb4);

	    add(Box.createVerticalStrut(10));
	    add(c5);
	    add(c6);

	    add(Box.createVerticalGlue());
	    
	    setTitle(ResourceManager.getString("Appearance"));
	    setHelpHTML(ResourceManager.getString("AppearanceHelp"));
	}

	/**
	 * Stores plain words (horizontal, vertical, classic, web) rather than prefixed values; a group
	 * with nothing selected leaves its key untouched. Always returns true.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;

            if (rb1.isSelected()) {
		owner.properties.setProperty ("vconsole.layout",
					  "horizontal");
	    } else if (rb2.isSelected()) {
		owner.properties.setProperty ("vconsole.layout",
					  "vertical");
	    }

            if (rb3.isSelected()) {
		owner.properties.setProperty ("vconsole.clickstyle",
					  "classic");
	    } else if (rb4.isSelected()) {
		owner.properties.setProperty ("vconsole.clickstyle",
					  "web");
	    }

	    return true;
	}

	/**
	 * Reflects outside changes to layout and click style with notify off.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;
		owner.notify = false;
		if (name.equals("vconsole.layout")) {
		    reflectValue1(value);
		} else if (name.equals("vconsole.clickstyle")) {
		    reflectValue2(value);
		}
		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	/**
	 * Null or unrecognised values leave the layout selection unchanged; unlike the other sheets,
	 * no validate or repaint follows.
	 */
	protected void reflectValue1(String name) {
	    if (name == null) return;
	    if (name.equals("horizontal")) {
		rb1.setSelected(true);
	    } else if (name.equals("vertical")) {
		rb2.setSelected(true);
	    }
	}

	protected void reflectValue2(String name) {
	    if (name == null) return;
	    if (name.equals("classic")) {
		rb3.setSelected(true);
	    } else if (name.equals("web")) {
		rb4.setSelected(true);
	    }
	}

	/**
	 * Discards unapplied edits by rereading both keys with notify off.
	 */
	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.layout");
	    reflectValue1(name1);

	    final String name2 = owner.properties.getProperty("vconsole.clickstyle");
	    reflectValue2(name2);

	    owner.notify = true;
	}
      
	/**
	 * Defaults layout to horizontal and click style to classic, writing them back. i1 and i2 get
	 * actionL too: their own listener only calls setSelected, which fires no action event on rb1
	 * or rb2, so without it a click on a picture would not enable OK and Apply.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;

		    owner.properties.addPropertyChangeListener(this);

		    String layoutName = owner.properties.getProperty("vconsole.layout");
		    if (layoutName == null) {
		        owner.properties.setProperty("vconsole.layout", "horizontal");
			layoutName = "horizontal";
		    }
		    reflectValue1(layoutName);		  

		    rb1.addActionListener(owner.actionL);
		    rb2.addActionListener(owner.actionL);
		    i1.addActionListener(owner.actionL);
		    i2.addActionListener(owner.actionL);

		    String name2 = owner.properties.getProperty("vconsole.clickstyle");
		    if (name2 == null) {
		        owner.properties.setProperty("vconsole.clickstyle", "classic");
			name2 = "classic";
		    }
		    reflectValue2(name2);		  

		    init = true;
		    rb3.addActionListener(owner.actionL);
		    rb4.addActionListener(owner.actionL);

		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }

    /**
     * Fonts tab with heading, label and body rows, each offering font, size, style and a colour
     * swatch. Its values come from ResourceManager's static menu, label and body fonts and colours
     * rather than from the store, and none of its controls get the shared listeners.
     */
    static class FontsSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected JButton color1 = null;
	protected JButton color2 = null;
	protected JButton color3 = null;
	protected JComboBox font1 = null;
	protected JComboBox font2 = null;
	protected JComboBox font3 = null;
	protected JComboBox size1 = null;
	protected JComboBox size2 = null;
	protected JComboBox size3 = null;
	protected JComboBox style1 = null;
	protected JComboBox style2 = null;
	protected JComboBox style3 = null;
	protected boolean init = false;
	protected Vector fontNames = null;
	protected Vector fontSizes = null;
	protected Vector styles = null;

	public FontsSheet(PreferencesPane pane) {
	    super();
	    owner = pane;

	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    add(Box.createVerticalStrut(5));

	    Container c1a = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c1a.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c1a.add(new JLabel(ResourceManager.getString("Heading:")));

	    add(c1a);
	    add(Box.createVerticalStrut(10));

	    Container c2 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c2.setLayout(new FlowLayout(FlowLayout.LEFT));

	    // Every font in the local graphics environment is listed by its face name in the default
	    // locale; the reflect methods look up this same string to pick an index.
	    Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

	    // Order matches the java.awt.Font style values PLAIN 0, BOLD 1, ITALIC 2 and BOLD plus
	    // ITALIC 3, which the reflect methods use directly as indexes.
	    styles = new Vector();
	    styles.addElement(ResourceManager.getString("Plain"));
	    styles.addElement(ResourceManager.getString("Bold"));
	    styles.addElement(ResourceManager.getString("Italic"));
	    styles.addElement(ResourceManager.getString("Bold Italic"));

	    fontNames = new Vector();
	    Locale locale = Locale.getDefault();
	    for (int i = 0; i < fonts.length; i++) {
		if (fonts[i] == null) continue;
		Font f = fonts[i];
		fontNames.addElement(f.getFontName(locale)); 
	    }

	    // font1, font2 and font3 each have their own model over the shared font names. Each size and
	    // style combo is built from the shared vectors.
	    DefaultComboBoxModel model1 = new DefaultComboBoxModel(fontNames);
	    font1 = new JComboBox(model1);
	    font1.setMaximumRowCount(10);
	    c2.add(font1);

	    Container c2a = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c2a.setLayout(new FlowLayout(FlowLayout.LEFT));

	    // Only even sizes from 6 to 18 are offered, held as strings so a rounded size can be found
	    // with indexOf.
	    fontSizes = new Vector();
	    fontSizes.add("6");
	    fontSizes.add("8");
	    fontSizes.add("10");
	    fontSizes.add("12");
	    fontSizes.add("14");
	    fontSizes.add("16");
	    fontSizes.add("18");
	    size1 = new JComboBox(fontSizes);
	    c2a.add(size1);
	    c2a.add(Box.createHorizontalStrut(10));

	    style1 = new JComboBox(styles);
	    c2a.add(style1);
	    c2a.add(Box.createHorizontalStrut(10));

	    // Disabled button used only as a colour swatch; the reflect methods replace its black
	    // background.
	    color1 = new JButton(" ");
	    color1.setBackground(Color.black);
	    color1.setEnabled(false);
	    c2a.add(color1);
	    c2a.add(new JButton(ResourceManager.getString("...")));

	    add(c2);
	    add(c2a);
	    add(Box.createHorizontalStrut(20));

	    Container c3a = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c3a.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c3a.add(new JLabel(ResourceManager.getString("Label:")));

	    add(c3a);
	    add(Box.createVerticalStrut(10));

	    Container c4 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c4.setLayout(new FlowLayout(FlowLayout.LEFT));
	    font2 = new JComboBox(new DefaultComboBoxModel(fontNames));
	    c4.add(font2);

	    Container c5 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c5.setLayout(new FlowLayout(FlowLayout.LEFT));
	    size2 = new JComboBox(fontSizes);
	    c5.add(size2);
	    c5.add(Box.createHorizontalStrut(10));

	    style2 = new JComboBox(styles);
	    c5.add(style2);
	    c5.add(Box.createHorizontalStrut(10));

	    color2 = new JButton(" ");
	    color2.setBackground(Color.black);
	    color2.setEnabled(false);
	    c5.add(color2);
	    c5.add(new JButton(ResourceManager.getString("...")));

	    add(c4);
	    add(c5);

	    add(Box.createHorizontalStrut(20));

	    Container c3b = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c3b.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c3b.add(new JLabel(ResourceManager.getString("Body:")));

	    add(c3b);
	    add(Box.createVerticalStrut(10));

	    Container c8 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c8.setLayout(new FlowLayout(FlowLayout.LEFT));
	    font3 = new JComboBox(new DefaultComboBoxModel(fontNames));
	    c8.add(font3);

	    Container c9 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c9.setLayout(new FlowLayout(FlowLayout.LEFT));
	    size3 = new JComboBox(fontSizes);
	    c9.add(size3);
	    c9.add(Box.createHorizontalStrut(10));

	    style3 = new JComboBox(styles);
	    c9.add(style3);
	    c9.add(Box.createHorizontalStrut(10));

	    color3 = new JButton(" ");
	    color3.setBackground(Color.black);
	    color3.setEnabled(false);
	    c9.add(color3);
	    c9.add(new JButton(ResourceManager.getString("...")));

	    add(c8);
	    add(c9);
	    add(Box.createHorizontalStrut(20));

	    add(Box.createVerticalGlue());


	    setTitle(ResourceManager.getString("Fonts"));
	    setHelpHTML(ResourceManager.getString("FontsHelp"));
	}

	public boolean apply() {
	    return true;
	}

	/**
	 * Reporting the preferred size as the minimum keeps an enclosing layout from squeezing the
	 * sheet below what its rows need.
	 */
	public Dimension getMinimumSize() {
	    return getPreferredSize();
	}

	public void propertyChange(PropertyChangeEvent event) {
	}

	/**
	 * Selects font3, size3 and style3 for the given font and paints color3 with the colour. A face
	 * not in fontNames skips the size and style steps too, but the colour is still applied; a null
	 * font or colour changes nothing.
	 */
	protected void reflectBodyFont(Font f, Color color) {
	    if ((f == null) || (color == null)) return;

	    final String familyName = f.getFontName(Locale.getDefault());
	    int index = fontNames.indexOf(familyName);
	    if (index != -1) {
		font3.setSelectedIndex(index);
		int fontSize = f.getSize();
		// Odd sizes round up to the next even value so they can match an entry: 11 becomes 12,
		// which selects index 3. A size that is still not listed, such as 20 or 19 rounded to 20,
		// leaves the size combo unchanged.
		if (fontSize % 2 != 0) {
		    fontSize++;
		}
		String s = new String(String.valueOf(fontSize));
		index = fontSizes.indexOf(s);
		if (index != -1) {
		    size3.setSelectedIndex(index);
		}

		// Style values outside 0 to 3 match no case and leave the style combo as it was.
		switch (f.getStyle()) {
		case 0:
		    style3.setSelectedIndex(0);
		    break;
		case 1:
		    style3.setSelectedIndex(1);
		    break;
		case 2:
		    style3.setSelectedIndex(2);
		    break;
		case 3:
		    style3.setSelectedIndex(3);
		    break;
		}
	    }

	    color3.setBackground(color);
	}

	/**
	 * Same steps as reflectBodyFont, applied to the label row's font2, size2, style2 and color2.
	 */
	protected void reflectLabelFont(Font f, Color color) {
	    if ((f == null) || (color == null)) return;

	    final String familyName = f.getFontName(Locale.getDefault());
	    int index = fontNames.indexOf(familyName);
	    if (index != -1) {
		font2.setSelectedIndex(index);
		int fontSize = f.getSize();
		if (fontSize % 2 != 0) {
		    fontSize++;
		}
		String s = new String(String.valueOf(fontSize));
		index = fontSizes.indexOf(s);
		if (index != -1) {
		    size2.setSelectedIndex(index);
		}

		switch (f.getStyle()) {
		case 0:
		    style2.setSelectedIndex(0);
		    break;
		case 1:
		    style2.setSelectedIndex(1);
		    break;
		case 2:
		    style2.setSelectedIndex(2);
		    break;
		case 3:
		    style2.setSelectedIndex(3);
		    break;
		}
	    }

	    color2.setBackground(color);
	}

	/**
	 * Same steps again for the heading row: font1, size1, style1 and color1 take the menu font and
	 * colour.
	 */
	protected void reflectMenuFont(Font f, Color color) {
	    if ((f == null) || (color == null)) return;

	    final String familyName = f.getFontName(Locale.getDefault());
	    int index = fontNames.indexOf(familyName);
	    if (index != -1) {
		font1.setSelectedIndex(index);
		int fontSize = f.getSize();
		if (fontSize % 2 != 0) {
		    fontSize++;
		}
		String s = new String(String.valueOf(fontSize));
		index = fontSizes.indexOf(s);
		if (index != -1) {
		    size1.setSelectedIndex(index);
		}

		switch (f.getStyle()) {
		case 0:
		    style1.setSelectedIndex(0);
		    break;
		case 1:
		    style1.setSelectedIndex(1);
		    break;
		case 2:
		    style1.setSelectedIndex(2);
		    break;
		case 3:
		    style1.setSelectedIndex(3);
		    break;
		}
	    }

	    color1.setBackground(color);
	}

	public void reset() {
	}
      
	/**
	 * Registers with the store like the other sheets and fills the three rows from
	 * ResourceManager's body, label and menu settings. A store is still required for this to run,
	 * even though nothing here reads from it.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    reflectBodyFont(ResourceManager.bodyFont,
				    ResourceManager.bodyColor);

		    reflectLabelFont(ResourceManager.labelFont,
				     ResourceManager.labelColor);

		    reflectMenuFont(ResourceManager.menuFont,
				    ResourceManager.menuColor);

		    init = true;
		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }

    /**
     * Toolbar tab: toolbar buttons shown as icon only, text and icon, or text only, stored under
     * vconsole.buttondisplay. Each radio button sits beside a sample button drawn in that style,
     * and clicking the sample selects its radio button.
     */
    static class ToolBarSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected JRadioButton rb1 = null;
	protected JRadioButton rb2 = null;
	protected JRadioButton rb3 = null;
	protected JButton b1 = null;
	protected JButton b2 = null;
	protected JButton b3 = null;
	protected boolean init = false;

	public ToolBarSheet(PreferencesPane pane) {
	    super();
	    owner = pane;

	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    JLabel l1 = new JLabel(ResourceManager.getString("Display As:"));

	    add(Box.createVerticalStrut(20));
	    Container c1a = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c1a.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c1a.add(l1);
	    add(c1a);

	    rb1 = new JRadioButton();
	    rb2 = new JRadioButton();
	    rb3 = new JRadioButton();

	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(rb1);
	    group1.add(rb2);
	    group1.add(rb3);

	    Container c1 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };
	    c1.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c1.add(rb1);
	    // One icon is loaded and shared by the icon-only and text-and-icon samples.
	    ImageIcon icon = ConsoleUtility.loadImageIcon("images/delete16.gif", owner.imageClass);
	    b1 = new JButton(icon);

	    Insets noMargins = new Insets(0,0,0,0);
	    b1.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent event) {
		    rb1.setSelected(true);
		}
	    });

	    b1.setMargin(noMargins);
	    c1.add(b1);

	    add(Box.createVerticalStrut(10));
	    add(c1);
	    add(Box.createVerticalStrut(10));
	    
	    Container c2 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };

	    c2.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c2.add(rb2);
	    String deleteString = ResourceManager.getString("Delete");
	    b2 = new JButton(deleteString, icon);
	    b2.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent event) {
		    rb2.setSelected(true);
		}
	    });
	    b2.setMargin(noMargins);
	    c2.add(b2);

	    add(c2);
	    add(Box.createVerticalStrut(10));

	    Container c3 = new JPanel() {
		public Dimension getMaximumSize() {
		    return new Dimension(super.getMaximumSize().width, super.getMinimumSize().height);
		}
		public Dimension getPreferredSize() {
		    return new Dimension(super.getPreferredSize().width, super.getMinimumSize().height);
		}
	    };

	    c3.setLayout(new FlowLayout(FlowLayout.LEFT));
	    c3.add(rb3);
	    b3 = new JButton(deleteString);
	    b3.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent event) {
		    rb3.setSelected(true);
		}
	    });
	    b3.setMargin(noMargins);
	    c3.add(b3);

	    add(c3);

	    setTitle(ResourceManager.getString("Toolbar"));
	    setHelpHTML(ResourceManager.getString("ToolbarHelp"));
	}

	/**
	 * A value is written only when one of the three radio buttons is selected; the result is
	 * always true.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;

            if (rb1.isSelected()) {
		owner.properties.setProperty ("vconsole.buttondisplay",
					      "vconsole.icononly");
	    } else if (rb2.isSelected()) {
		owner.properties.setProperty ("vconsole.buttondisplay",
					      "vconsole.textandicon");
	    } else if (rb3.isSelected()) {
		owner.properties.setProperty ("vconsole.buttondisplay",
					      "vconsole.textonly");
	    }

	    return true;
	}

	/**
	 * Reacts only to vconsole.buttondisplay, with notify off while the radio buttons are updated.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;

		owner.notify = false;

		if (name.equals("vconsole.buttondisplay")) {
		    reflectValue(value);
		}

		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	/**
	 * Null or an unrecognised value leaves the selection unchanged.
	 */
	protected void reflectValue(String name) {
	    if (name == null) return;

	    if (name.equals("vconsole.icononly")) {
		rb1.setSelected(true);
	    } else if (name.equals("vconsole.textandicon")) {
		rb2.setSelected(true);
	    } else if (name.equals("vconsole.textonly")) {
		rb3.setSelected(true);
	    }
	}

	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.buttondisplay");
	    reflectValue(name1);

	    owner.notify = true;
	}
      
	/**
	 * Defaults to vconsole.icononly and writes that back. b1 to b3 get actionL as well, because
	 * their own listeners only call setSelected, which fires no action event on the radio buttons.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    String name = owner.properties.getProperty("vconsole.buttondisplay");
		    if (name == null) {
		        owner.properties.setProperty("vconsole.buttondisplay",
					  "vconsole.icononly");
			name = "vconsole.icononly";
		    }
		    reflectValue(name);		  

		    init = true;
		    rb1.addActionListener(owner.actionL);
		    rb2.addActionListener(owner.actionL);
		    rb3.addActionListener(owner.actionL);
		    b1.addActionListener(owner.actionL);
		    b2.addActionListener(owner.actionL);
		    b3.addActionListener(owner.actionL);

		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }

    /**
     * Authentication tab: whether credentials given once are reused for every server or asked for
     * per server, stored under vconsole.authpreference, plus a true or false
     * vconsole.promptonfailure flag.
     */
    static class AuthSheet
	extends VPropertySheet
	implements PropertyChangeListener
    {
	private final PreferencesPane owner;
	protected JCheckBox cb = null;
	protected JRadioButton rb1 = null;
	protected JRadioButton rb2 = null;
	protected boolean init = false;

	public AuthSheet(PreferencesPane pane) {
	    super();
	    owner = pane;
	    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

	    add(Box.createVerticalStrut(20));

	    JLabel label1 = new JLabel(ResourceManager.getString("When loading tools from multiple servers:")); 
	    rb1 = new JRadioButton(ResourceManager.getString("Prompt for initial credentials and use them for all servers"));
	    rb2 = new JRadioButton(ResourceManager.getString("Prompt for credentials for every server"));

	    ButtonGroup group1 = new ButtonGroup();
	    group1.add(rb1);
	    group1.add(rb2);

	    cb = new JCheckBox(ResourceManager.getString("Prompt if credentials fail"));

	    add(label1);
	    add(Box.createVerticalStrut(10));
	    add(rb1);
	    add(Box.createVerticalStrut(10));
	    add(rb2);
	    add(Box.createVerticalStrut(20));
	    add(cb);

	    add(Box.createVerticalGlue());


	    setTitle(ResourceManager.getString("Authentication"));
	    setHelpHTML(ResourceManager.getString("AuthenticationHelp"));	    
	}

	/**
	 * The failure flag is always written as true or false; the preference only when one of its
	 * radio buttons is selected.
	 */
	public boolean apply() {
	    if (owner.properties == null) return true;

            if (rb1.isSelected()) {
		owner.properties.setProperty ("vconsole.authpreference", 
					      "vconsole.alwaysuseinitial");
	    } else if (rb2.isSelected()) {
		owner.properties.setProperty ("vconsole.authpreference", 
					      "vconsole.alwaysprompt");
	    }

	    if (cb.isSelected()) {
		owner.properties.setProperty ("vconsole.promptonfailure",
					      "true");
	    } else {
		owner.properties.setProperty ("vconsole.promptonfailure",
					      "false");
	    }

	    return true;
	}

	/**
	 * Reflects outside changes to the two authentication keys with notify off.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    if (event == null) return;
	    try {
		final String name = event.getPropertyName();
		final String value = (String) event.getNewValue();
		if (name == null) return;
		owner.notify = false;
		if (name.equals("vconsole.authpreference")) {
		    reflectValue1(value);
		} else if (name.equals("vconsole.promptonfailure")) {
		    reflectValue2(value);
		}
		owner.notify = true;
	    } catch (Exception e) {
	    }
	}

	protected void reflectValue1(String name) {
	    if (name == null) return;
	    if (name.equals("vconsole.alwaysuseinitial")) {
		rb1.setSelected(true);
	    } else if (name.equals("vconsole.alwaysprompt")) {
		rb2.setSelected(true);
	    }
	}

	/**
	 * Only exactly true or false changes the check box; other text leaves it as it was.
	 */
	protected void reflectValue2(String name) {
	    if (name == null) return;
	    if (name.equals("true")) {
		cb.setSelected(true);
	    } else if (name.equals("false")) {
		cb.setSelected(false);
	    }
	}

	/**
	 * Discards unapplied edits by rereading both keys with notify off.
	 */
	public void reset() {
	    if (owner.properties == null) return;
	    owner.notify = false;

	    final String name1 = owner.properties.getProperty("vconsole.authpreference");
	    reflectValue1(name1);

	    final String name2 = owner.properties.getProperty("vconsole.promptonfailure");
	    reflectValue2(name2);

	    owner.notify = true;
	}
      
	/**
	 * When missing, seeds vconsole.authpreference with vconsole.alwaysuseinitial and
	 * vconsole.promptonfailure with false, writing both back. It then reflects them and wires the
	 * two radio buttons and the check box to actionL.
	 */
	public void start() {
	    if (init == false) {
		try {
		    if (owner.properties == null) return;
		    owner.properties.addPropertyChangeListener(this);

		    String name1 = owner.properties.getProperty("vconsole.authpreference");
		    if (name1 == null) {
		        owner.properties.setProperty("vconsole.authpreference",
					  "vconsole.alwaysuseinitial");
			name1 = "vconsole.alwaysuseinitial";
		    }
		    reflectValue1(name1);		  

		    String name2 = owner.properties.getProperty("vconsole.promptonfailure");
		    if (name2 == null) {
		        owner.properties.setProperty("vconsole.promptonfailure", "false");
			name2 = "false";
		    }
		    reflectValue2(name2);		  

		    init = true;

		    rb1.addActionListener(owner.actionL);
		    rb2.addActionListener(owner.actionL);
		    cb.addActionListener(owner.actionL);
		} catch (Exception e) {
		}
	    }
	}

	public boolean stop() {
	    return true;
	}
    }
}
