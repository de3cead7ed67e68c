/*
 * Builds a Swing toolbar of fixed-size icon buttons, turns their clicks into VConsoleEvents, and
 * hands those to registered VConsoleActionListeners. It also mirrors console properties into
 * button enabled states and into a view-style radio menu. setProperties drives setup: it registers
 * the toolbar as a property change listener, builds the default buttons, then syncs the icon
 * style. Later property changes reach propertyChange, which picks a setter by property name. The
 * views popup's radio items write "vconsole.iconstyle" back into the same properties object.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class VToolBar extends JToolBar implements PropertyChangeListener {

	/**
	 * Action key for the view-style button; unlike the other keys it fires no VConsoleEvent and
	 * opens a popup menu instead.
	 */
	public static final String VIEWS = "VIEWS";

	/**
	 * Each button field is filled by addButton for its action and stays null until then, which is
	 * why every setter checks for null first.
	 */
	protected AbstractButton nconsoleButton;
	protected AbstractButton oconsoleButton;
	protected AbstractButton addHostButton;
	protected AbstractButton remHostButton;
	protected AbstractButton upLevelButton;
	protected AbstractButton propsButton;
	protected AbstractButton refreshButton;
	protected AbstractButton deleteButton;
	protected AbstractButton cutButton;
	protected AbstractButton copyButton;
	protected AbstractButton pasteButton;
	protected AbstractButton viewsButton;
	/**
	 * Popup holding the four view-style radio items, shown by ViewsMouseListener below the views
	 * button.
	 */
	protected JPopupMenu viewsMenu;
	/**
	 * Set to a ToggleBorderListener in createDefaultToolBar.
	 */
	protected ActionListener buttonListener;
	/**
	 * Applied as minimum, maximum and preferred size, so every button is fixed at 22x22 pixels.
	 */
	protected Dimension buttonSize;
	protected ButtonGroup group;
	protected VConsoleProperties properties;
	/**
	 * Created lazily on the first registration; holds VConsoleActionListener objects in
	 * registration order.
	 */
	protected Vector listeners;
	/**
	 * Radio items for the Large, Small, List and Details styles, in that field order.
	 */
	protected JRadioButtonMenuItem lItem;
	protected JRadioButtonMenuItem sItem;
	protected JRadioButtonMenuItem liItem;
	protected JRadioButtonMenuItem dItem;
	protected AbstractButton findButton;
	protected AbstractButton filterButton;
	/**
	 * Class passed to ConsoleUtility.loadImageIcon to resolve the relative image paths.
	 */
	protected Class imageClass;

/**
 * Creates no buttons; the toolbar stays empty until setProperties is given a non-null properties
 * object.
 */
public VToolBar() {
	super();
	nconsoleButton = null;
	oconsoleButton = null;
	addHostButton = null;
	remHostButton = null;
	upLevelButton = null;
	propsButton = null;
	refreshButton = null;
	deleteButton = null;
	cutButton = null;
	copyButton = null;
	pasteButton = null;
	viewsButton = null;
	viewsMenu = null;
	buttonListener = null;
	buttonSize = new Dimension(22, 22);
	group = new ButtonGroup();
	properties = null;
	listeners = null;
	lItem = null;
	sItem = null;
	liItem = null;
	dItem = null;
	findButton = null;
	filterButton = null;
	imageClass = null;
	try {
		// If the lookup fails, the exception is ignored and imageClass stays null.
		imageClass = Class.forName("com.sun.management.viper.console.gui.lf.VToolBar");
	} catch (Exception e) {
	}
}


/**
 * Creates, adds and returns the button for one action key. Each branch loads an icon, adds the
 * button, wires a listener that fires a VConsoleEvent with this toolbar as its source, and sets a
 * greyed disabled icon, a localized tooltip and the action command. An unrecognised key leaves b
 * null, so the sizing calls at the end throw NullPointerException.
 */
protected AbstractButton addButton(String action) {
	
	JButton b = null;
	
	if (action.equals("vconsole.newconsole")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/new.object.16.gif", imageClass);
		
		// Container.add returns the component it was given, so the cast to JButton recovers the
		// new button.
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event carries the toolbar, not the button, as its source, so listeners tell
				// buttons apart only by the action string.
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.newconsole", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("New"));
		b.setActionCommand("vconsole.newconsole");
		nconsoleButton = b;
		
	} else if (action.equals("vconsole.openconsole")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/open.console.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.openconsole", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Open"));
		b.setActionCommand("vconsole.openconsole");
		oconsoleButton = b;
		
	} else if (action.equals("vconsole.upscopelevel")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/uplevel.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.upscopelevel", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Up Level"));
		b.setActionCommand("vconsole.upscopelevel");
		// Starts disabled and is enabled only when "vconsole.upscopeenabled" arrives as "true".
		b.setEnabled(false);
		upLevelButton = b;	
		
	} else if (action.equals("vconsole.displayproperties")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/properties.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.displayproperties", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Properties"));
		b.setActionCommand("vconsole.displayproperties");
		// Starts disabled until "vconsole.propertiesenabled" is "true".
		b.setEnabled(false);
		propsButton = b;
		
	} else if (action.equals("vconsole.refresh")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/refresh.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.refresh", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Refresh"));
		b.setActionCommand("vconsole.refresh");
		refreshButton = b;
		
	} else if (action.equals("vconsole.addhost")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/add.server.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.addhost", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Add machine"));
		b.setActionCommand("vconsole.addhost");
		addHostButton = b;

	} else if (action.equals("vconsole.removehost")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/delete.server.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.removehost", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Remove machine"));
		b.setActionCommand("vconsole.removehost");
		b.setEnabled(false);
		remHostButton = b;
		
	} else if (action.equals("vconsole.delete")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/delete16.gif", imageClass);
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.delete", null);
				notifyListeners(ce);
			}
		});
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Delete"));
		b.setActionCommand("vconsole.delete");
		// Delete, cut, copy and paste all start disabled and follow their own "...enabled"
		// properties.
		b.setEnabled(false);
		deleteButton = b;
		
	} else if (action.equals("vconsole.cut")) {

		ImageIcon img = ConsoleUtility.loadImageIcon("images/cut16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.cut", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Cut"));
		b.setActionCommand("vconsole.cut");
		b.setEnabled(false);
		cutButton = b;
		
	} else if (action.equals("vconsole.copy")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/copy16.gif", imageClass);
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.copy", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Copy"));
		b.setActionCommand("vconsole.copy");
		b.setEnabled(false);
		copyButton = b;
		
	} else if (action.equals("vconsole.paste")) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/paste16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.paste", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Paste"));
		b.setActionCommand("vconsole.paste");
		b.setEnabled(false);
		pasteButton = b;
		
	} else if (action.equals(VIEWS)) {
		
		ImageIcon img = ConsoleUtility.loadImageIcon("images/view.options.16.gif", imageClass);
		
		b = (JButton)super.add(new JButton(img));
		viewsMenu = new JPopupMenu();
		// This local group, not the group field, makes the four items mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		
		lItem = new JRadioButtonMenuItem(ResourceManager.getString("Large"));
		lItem.setFont(ResourceManager.menuFont);
		
		lItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (properties != null) {
					// Choosing an item only writes the style into the properties; the menu keeps
					// its own selection through the button group. With no properties set, the
					// click changes the selection but stores nothing.
					properties.setProperty("vconsole.iconstyle", "large");
				}
			}
		});
		
		sItem = new JRadioButtonMenuItem(ResourceManager.getString("Small"));
		sItem.setFont(ResourceManager.menuFont);
		
		sItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (properties != null) {
					properties.setProperty("vconsole.iconstyle", "small");
				}
			}
		});
		
		liItem = new JRadioButtonMenuItem(ResourceManager.getString("List"));
		liItem.setFont(ResourceManager.menuFont);
		
		liItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (properties != null) {
					properties.setProperty("vconsole.iconstyle", "list");
				}
			}
		});
		
		dItem = new JRadioButtonMenuItem(ResourceManager.getString("Details"));
		dItem.setFont(ResourceManager.menuFont);
		
		dItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (properties != null) {
					properties.setProperty("vconsole.iconstyle", "details");
				}
			}
		});
		
		group.add(lItem);
		group.add(sItem);
		group.add(liItem);
		group.add(dItem);
		viewsMenu.add(lItem);
		viewsMenu.add(sItem);
		viewsMenu.add(liItem);
		viewsMenu.add(dItem);
		// Large is the initial choice; syncProperties overrides it with the stored style right
		// after the toolbar is built.
		lItem.setSelected(true);

		// The action listener does nothing; the popup is opened on mouse press by
		// ViewsMouseListener instead.
		b.addActionListener(new ViewsActionListener());
		b.addMouseListener(new ViewsMouseListener(this));

		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("View As"));
		b.setActionCommand(VIEWS);
		viewsButton = b;
		
	} else if (action.equals("vconsole.find")) {

		ImageIcon img = ConsoleUtility.loadImageIcon("images/find_16.gif", imageClass);
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The command fired differs from the key: "vconsole.find" fires
				// "vconsole.showfindcontrol", and the filter button likewise fires
				// "vconsole.showfiltercontrol".
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.showfindcontrol", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Find"));
		b.setActionCommand("vconsole.showfindcontrol");
		findButton = b;
		
	} else if (action.equals("vconsole.filter")) {

		ImageIcon img = ConsoleUtility.loadImageIcon("images/filter_16.gif", imageClass);
		b = (JButton)super.add(new JButton(img));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				VConsoleEvent ce = new VConsoleEvent(VToolBar.this, "vconsole.showfiltercontrol", null);
				notifyListeners(ce);
			}
		});
		
		b.setDisabledIcon(ConsoleUtility.getDisabledIcon(img));
		b.setToolTipText(ResourceManager.getString("Filter"));
		b.setActionCommand("vconsole.showfiltercontrol");
		filterButton = b;
		
	}
	
	// All three sizes are set so toolbar layout can neither stretch nor shrink the button.
	b.setMinimumSize(buttonSize);
	b.setMaximumSize(buttonSize);
	b.setPreferredSize(buttonSize);
	
	return b;
}


/**
 * No duplicate check is made, so a listener added twice is notified twice per click.
 */
public void addConsoleActionListener(VConsoleActionListener l) {

	if (listeners == null) {
		listeners = new Vector();
	}
	
	listeners.addElement(l);

}


/**
 * Replaces JToolBar's separator with an 8-pixel horizontal gap, so groups are split by space
 * rather than a drawn line.
 */
public void addSeparator() {
	add(Box.createHorizontalStrut(8));
}


/**
 * Uses only the width; a null size adds nothing.
 */
public void addSeparator(Dimension size) {
	if (size != null) {
		add(Box.createHorizontalStrut(size.width));
	}
}


/**
 * Lays out the fixed button set in groups: new/open, clipboard,
 * delete/properties/refresh/up-level, views, then find/filter. The add-host and remove-host
 * buttons are not created here, so their fields stay null unless addButton is called for them.
 */
protected void createDefaultToolBar() {

	// Insets are 4 top, 6 left, 4 bottom and 3 right pixels.
	setBorder(new EmptyBorder(4, 6, 4, 3));
	setFloatable(false);
    
	buttonListener = new ToggleBorderListener();
	addButton("vconsole.newconsole");
	addButton("vconsole.openconsole");
	addSeparator();
	addButton("vconsole.cut");
	addButton("vconsole.copy");
	addButton("vconsole.paste");
	addSeparator();
	addButton("vconsole.delete");
	addButton("vconsole.displayproperties");
	addButton("vconsole.refresh");
	addButton("vconsole.upscopelevel");
	addSeparator();
	addButton(VIEWS);
	addSeparator();
	addButton("vconsole.find");
	addButton("vconsole.filter");

}


public Dimension getButtonSize() {
	return buttonSize;
}


/**
 * Calls each listener in registration order on the calling thread; an exception thrown by one
 * listener stops delivery to the rest.
 */
private void notifyListeners(VConsoleEvent ce) {

	if (listeners == null) {
		return;
	}

	for(int i=0; i<listeners.size(); i++) {
		((VConsoleActionListener)listeners.elementAt(i)).consoleAction(ce);
	}

}


public void propertyChange(final PropertyChangeEvent evt) {
	
	// null check
	if (evt == null) {
		return;
	}
	
	String name = evt.getPropertyName();
	Object n = evt.getNewValue();
	
	// Covers a null new value too, so the setters below never receive null from this path.
	if (!(n instanceof String)) {
		return;
	}
	
	String subState = (String)n;
	
	// Property names not listed here are ignored.
	if (name.equals("vconsole.iconstyle")) {
		setIconStyle(subState);
	} else if (name.equals("vconsole.upscopeenabled")) {
		setUpScopeEnabled(subState);
	} else if (name.equals("vconsole.propertiesenabled")) {
		setPropertiesEnabled(subState);
	} else if (name.equals("vconsole.iconviewsenabled")) {
		setIconViewsEnabled(subState);
	} else if (name.equals("vconsole.deleteenabled")) {
		setDeleteEnabled(subState);
	} else if (name.equals("vconsole.cutenabled")) {
		setCutEnabled(subState);
	} else if (name.equals("vconsole.copyenabled")) {
		setCopyEnabled(subState);
	} else if (name.equals("vconsole.pasteenabled")) {
		setPasteEnabled(subState);
	} else if (name.equals("vconsole.findenabled")) {
		setFindEnabled(subState);
	} else if (name.equals("vconsole.filterenabled")) {
		setFilterEnabled(subState);
	}
	
}


/**
 * Enables the copy button only for the exact string "true"; any other value, including null,
 * disables it. Does nothing before the button exists.
 */
protected void setCopyEnabled(String newValue) {

	if (copyButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			copyButton.setEnabled(true);
		else
			copyButton.setEnabled(false);
	}
}


/**
 * Same rule as setCopyEnabled, applied to the cut button.
 */
protected void setCutEnabled(String newValue) {

	if (cutButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			cutButton.setEnabled(true);
		else
			cutButton.setEnabled(false);
	}
}


/**
 * Same "true"-only rule, applied to the delete button.
 */
protected void setDeleteEnabled(String newValue) {

	if (deleteButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			deleteButton.setEnabled(true);
		else
			deleteButton.setEnabled(false);
	}
}


/**
 * Same "true"-only rule, applied to the filter button.
 */
protected void setFilterEnabled(String newValue) {

	if (filterButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			filterButton.setEnabled(true);
		else
			filterButton.setEnabled(false);
	}
	
}


/**
 * Same "true"-only rule, applied to the find button.
 */
protected void setFindEnabled(String newValue) {

	if (findButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			findButton.setEnabled(true);
		else
			findButton.setEnabled(false);
	}
	
}


/**
 * Selects the radio item matching the style name. "large", "small" and "list" must match exactly,
 * and any other non-null value, such as "icons", selects Details. Does nothing until all four
 * items exist. setSelected fires no action event, so the property is not written back.
 */
protected void setIconStyle(String v) {

	if (lItem == null || sItem == null || liItem == null || dItem == null) {
		return;
	}
	
	if (v == null) {
		return;
	}
	
	if (v.equals("large")) {
		lItem.setSelected(true);
	} else if (v.equals("small")) {
		sItem.setSelected(true);
	} else if (v.equals("list")) {
		liItem.setSelected(true);
	} else {
		dItem.setSelected(true);
	}

}


/**
 * "true" or "false" switches the whole views button on or off. Any other string is read as a list
 * of allowed styles: each item is enabled only if its name appears as a substring. For example,
 * "large,details" enables Large and Details and disables Small and List, without changing the
 * button itself.
 */
protected void setIconViewsEnabled(String s) {

	if (viewsButton == null) {
		return;
	}
	
	if (s.equals("true")) {
		viewsButton.setEnabled(true);
	} else if (s.equals("false")) {
		viewsButton.setEnabled(false);
	} else {
	
		if (lItem == null || sItem == null || liItem == null || dItem == null) {
			return;
		}

		// setup view menu items
		if (s.indexOf("large") == -1) {
			lItem.setEnabled(false);
		} else {
			lItem.setEnabled(true);
		}
		
		if (s.indexOf("small") == -1) {
			sItem.setEnabled(false);
		} else {
			sItem.setEnabled(true);
		}
		
		if (s.indexOf("list") == -1) {
			liItem.setEnabled(false);
		} else {
			liItem.setEnabled(true);
		}
		
		if (s.indexOf("details") == -1) {
			dItem.setEnabled(false);
		} else {
			dItem.setEnabled(true);
		}
		
	}

}


/**
 * Same "true"-only rule, applied to the paste button.
 */
protected void setPasteEnabled(String newValue) {

	if (pasteButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			pasteButton.setEnabled(true);
		else
			pasteButton.setEnabled(false);
	}
}


/**
 * Keeps the reference the menu items write to. A null argument clears it, so later menu choices
 * store nothing, but the listener and buttons already set up remain. createDefaultToolBar must run
 * before syncProperties, because setIconStyle returns early while the menu items are null.
 */
public void setProperties(VConsoleProperties p) {
	
	properties = p;
	
	if (p != null) {
		p.addPropertyChangeListener(this);
		createDefaultToolBar();
		syncProperties();
	}

}


/**
 * Same "true"-only rule, applied to the properties button.
 */
protected void setPropertiesEnabled(String newValue) {

	if (propsButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			propsButton.setEnabled(true);
		else
			propsButton.setEnabled(false);
	}
}


/**
 * Same "true"-only rule, applied to the up-level button.
 */
protected void setUpScopeEnabled(String newValue) {

	if (upLevelButton != null) {
		if ((newValue != null) && newValue.equals("true"))
			upLevelButton.setEnabled(true);
		else
			upLevelButton.setEnabled(false);
	}
}


/**
 * Restores only the icon style; the buttons keep their initial enabled states until their own
 * properties change. properties must already be non-null.
 */
protected void syncProperties() {

	String ss = properties.getProperty("vconsole.iconstyle");

	setIconStyle(ss);
}

}
