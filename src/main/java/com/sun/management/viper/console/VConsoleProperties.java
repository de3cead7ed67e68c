package com.sun.management.viper.console;

import com.sun.management.viper.util.ResourceManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class VConsoleProperties extends Properties {
    // Property constants

    // vconsole properties
    public static final String LAYOUT = "vconsole.layout";
    public static final String INFOPANE = "vconsole.infopane";
    public static final String SCOPEPANE = "vconsole.scopepane";
    public static final String STATUSPANE = "vconsole.statuspane";
    public static final String TOOLPANE = "vconsole.toolpane";
    public static final String LOCATIONPANE = "vconsole.locationpane";
    public static final String ICONSTYLE = "vconsole.iconstyle";
    public static final String CLICKSTYLE = "vconsole.clickstyle";
    public static final String NEXTBACK = "vconsole.nextback";
    public static final String PAINTFANCY = "vconsole.paintfancy";
    public static final String LOCALE = "vconsole.locale";

    // Enabled properties
    public static final String BACKENABLED = "vconsole.backenabled";
    public static final String NEXTENABLED = "vconsole.nextenabled";
    public static final String PROPERTIESENABLED = "vconsole.propertiesenabled";
    public static final String UPSCOPEENABLED = "vconsole.upscopeenabled";
    public static final String ICONVIEWSENABLED = "vconsole.iconviewsenabled";
    public static final String NEWCONSOLEENABLED = "vconsole.newconsoleenabled";
    public static final String OPENCONSOLEENABLED = "vconsole.openconsoleenabled";
    public static final String SAVECONSOLEENABLED = "vconsole.saveconsoleenabled";
    public static final String WORKING = "vconsole.working";
    public static final String CONNECTED = "vconsole.connected";
    public static final String CURRENTSELECTION = "vconsole.currentselection";

    // Common property values
    public static final String HORIZONTAL = "horizontal";
    public static final String VERTICAL = "vertical";

    // Common boolean values
    public static final String TRUE = "true";
    public static final String FALSE = "false";

    // Click styles
    public static final String CLASSIC = "classic";
    public static final String WEB = "web";

    // Icon styles
    public static final String LARGE = "large";
    public static final String SMALL = "small";

    // Icon views
    public static final String LIST = "list";
    public static final String DETAILS = "details";

    // Values representing null
    public static final String NULL = "null";

    // ***** Viper Toolbox Properties... *******
    // Dialog Types
    public static final String DIALOGTYPE = "vconsole.dialogtype";

    public static final String FRAME = "vconsole.frame";
    public static final String INTERNALFRAME = "vconsole.internalframe";
    public static final String DESKTOPPANE = "vconsole.desktoppane";

    // The userid for auth
    public static final String USERIDENTITY = "vconsole.useridentity";

    // Button display styles
    public static final String BUTTONDISPLAY = "vconsole.buttondisplay";

    public static final String TEXTANDICON = "vconsole.textandicon"; // both
    public static final String TEXTONLY = "vconsole.textonly";
    public static final String ICONONLY = "vconsole.icononly";

    // Menu, Label, and Body fonts
    public static final String MENUFONT = "vconsole.menufont";
    public static final String LABELFONT = "vconsole.labelfont";
    public static final String BODYFONT = "vconsole.bodyfont";

    // Menu, Label, and Body colors
    public static final String MENUCOLOR = "vconsole.menucolor";
    public static final String LABELCOLOR = "vconsole.labelcolor";
    public static final String BODYCOLOR = "vconsole.bodycolor";

    // Default Header
    public static final String DEFAULTCOLUMNHEADER = "vconsole.defaultcolumnheader";

    public static final String DEFAULTCOLUMNWIDTH = "vconsole.defaultcolumnwidth";

    // Display Model
    public static final String DISPLAYMODEL = "vconsole.displaymodel";

    // Menu Enabling
    public static final String DELETEENABLED = "vconsole.deleteenabled";
    public static final String PRINTENABLED = "vconsole.printenabled";
    public static final String UNDOENABLED = "vconsole.undoenabled";
    public static final String REDOENABLED = "vconsole.redoenabled";
    public static final String CUTENABLED = "vconsole.cutenabled";
    public static final String COPYENABLED = "vconsole.copyenabled";
    public static final String PASTEENABLED = "vconsole.pasteenabled";
    public static final String DUPLICATEENABLED = "vconsole.duplicateenabled";
    public static final String RENAMEENABLED = "vconsole.renameenabled";
    public static final String SELECTALLENABLED = "vconsole.selectallenabled";
    public static final String DESELECTALLENABLED = "vconsole.deselectallenabled";
    public static final String FINDENABLED = "vconsole.findenabled";
    public static final String FILTERENABLED = "vconsole.filterenabled";

    // Toolbox properties
    public static final String LOADONSTARTUP = "vconsole.loadonstartup";
    public static final String HOMETOOLBOX = "vconsole.hometoolbox";
    public static final String LASTTOOLBOX = "vconsole.lasttoolbox";
    public static final String PROMPTFORTOOLBOX = "vconsole.promptfortoolbox";
    public static final String TOOLLOADING = "vconsole.toolloading";
    public static final String LOADONDEMAND = "vconsole.loadondemand";
    public static final String LOADBEFOREDISPLAY = "vconsole.loadbeforedisplay";
    public static final String LOADINBACKGROUND = "vconsole.loadinbackground";
    public static final String OVERRIDETOOLBOX = "vconsole.overridetoolbox";

    // auth properties
    public static final String AUTHPREFERENCE = "vconsole.authpreference";
    public static final String ALWAYSUSEINITIAL = "vconsole.alwaysuseinitial";
    public static final String ALWAYSPROMPT = "vconsole.alwaysprompt";
    public static final String PROMPTONFAILURE = "vconsole.promptonfailure";

    // Network properties
    public static final String NETWORKCONNECTION = "vconsole.networkconnection";
    public static final String DIRECTCONNECTION = "vconsole.directconnection";
    public static final String PROXYCONNECTION = "vconsole.proxyconnection";
    public static final String HTTPPROXY = "vconsole.httpproxy";

    // History and current toolbox properties..
    public static final String TOOLBOXHISTORY = "vconsole.toolboxhistory";
    public static final String CURRENTTOOLBOX = "vconsole.currenttoolbox";

    // Members
    protected Vector changeListeners = null;
    protected boolean java2 = false;
    protected Hashtable properties = null;
    static public VConsoleProperties commonInstance = null;
    protected Vector childProperties = null;
    protected PropertyChangeListener childListener = null;
    protected String prefsFileName = ".vconsole.properties";

    public VConsoleProperties() {
	changeListeners = new Vector();

	if (!System.getProperty("java.version").startsWith("1.1")) {
	    java2 = true;
	}

	properties = new Hashtable();

	if (commonInstance == null) {
	    commonInstance = this;

	    loadUserPreferences();

	    checkDefaults();
	}

	restoreDefaultObjects();

	childListener = new PropertyChangeListener() {
	    public void propertyChange(PropertyChangeEvent evt) {
		String key = evt.getPropertyName();

		if (key.equals(MENUFONT) || key.equals(LABELFONT) || key.equals(BODYFONT))
		    notifyObservers(evt);

		if (key.equals(MENUCOLOR) || key.equals(LABELCOLOR) || key.equals(BODYCOLOR))
		    notifyObservers(evt);
	    }
	};
    }

    public void addPropertyChangeListener(PropertyChangeListener newChangeListener) {
	if (newChangeListener != null) {
	    if (changeListeners.contains(newChangeListener) == false) {
		changeListeners.addElement(newChangeListener);
	    }
	}
    }

    public void checkDefaults() {
	// These properties should always be set or everything should bomb

	// Layout
	if (getProperty(LAYOUT) == null) {
	    setProperty(LAYOUT, HORIZONTAL);
	}

	// Info Pane visibility
	if (getProperty(INFOPANE) == null) {
	    setProperty(INFOPANE, TRUE);
	}

	// Scope Pane visibility
	if (getProperty(SCOPEPANE) == null) {
	    setProperty(SCOPEPANE, TRUE);
	}

	// Button display style
	if (getProperty(BUTTONDISPLAY) == null) {
	    setProperty(BUTTONDISPLAY, "vconsole.icononly");
	}

	// Icon Style
	if (getProperty(ICONSTYLE) == null) {
	    setProperty(ICONSTYLE, LARGE);
	}

	// Click Style
	if (getProperty(CLICKSTYLE) == null) {
	    setProperty(CLICKSTYLE, CLASSIC);
	}

	// Show the next/back buttons
	if (getProperty(NEXTBACK) == null) {
	    setProperty(NEXTBACK, FALSE);
	}

	// Toolbox Auth
	if (getProperty(LOADONSTARTUP) == null) {
	    setProperty(LOADONSTARTUP, "vconsole.promptfortoolbox");
	}

	if (getProperty(TOOLLOADING) == null) {
	    setProperty(TOOLLOADING, "vconsole.loadbeforedisplay");
	}

	if (getProperty(OVERRIDETOOLBOX) == null) {
	    setProperty(OVERRIDETOOLBOX, FALSE);
	}

	if (getProperty(AUTHPREFERENCE) == null) {
	    setProperty(AUTHPREFERENCE, ALWAYSUSEINITIAL);
	}

	if (getProperty(PROMPTONFAILURE) == null) {
	    setProperty(PROMPTONFAILURE, FALSE);
	}

	// Network Connections
	if (getProperty(NETWORKCONNECTION) == null) {
	    setProperty(NETWORKCONNECTION, DIRECTCONNECTION);
	}

	// These properties are always reset to their initial values

	// Current Selection
	setProperty(CURRENTSELECTION, NULL);

	// Menu items
	setProperty(PRINTENABLED, FALSE);
	setProperty(CUTENABLED, FALSE);
	setProperty(COPYENABLED, FALSE);
	setProperty(PASTEENABLED, FALSE);
	setProperty(UNDOENABLED, FALSE);
	setProperty(REDOENABLED, FALSE);

	setProperty(DUPLICATEENABLED, FALSE);
	setProperty(RENAMEENABLED, FALSE);
	setProperty(DELETEENABLED, FALSE);
	setProperty(SELECTALLENABLED, FALSE);
	setProperty(DESELECTALLENABLED, FALSE);

	setProperty(UPSCOPEENABLED, FALSE);
	setProperty(PROPERTIESENABLED, FALSE);
	setProperty(NEXTENABLED, FALSE);
	setProperty(BACKENABLED, FALSE);

	setProperty(CURRENTTOOLBOX, NULL);
    }

    public String getProperty(String key) {
	String propValue = null;

	if (java2)
	    propValue = super.getProperty(key);
	else
	    propValue = (String) properties.get(key);

	return propValue;
    }

    public Object getPropertyObject(String key) {
	if (key == null)
	    return null;
	else
	    return properties.get(key);
    }

    protected boolean loadUserPreferences() {
	try {
	    String userHome = System.getProperty("user.home");

	    if (userHome == null) {
		return false;
	    }

	    File prefsFile = new File(userHome, prefsFileName);

	    if (prefsFile.exists() == false) {
		return false;
	    }

	    FileInputStream inputStream = new FileInputStream(prefsFile);

	    if (inputStream == null) {
		return false;
	    }

	    try {
		super.load(inputStream);
	    } finally {
		inputStream.close();
	    }

	    return true;
	} catch (Exception excp) {
	}

	return false;
    }

    public VConsoleProperties newInstance() {
	VConsoleProperties inst = new VConsoleProperties();

	VConsoleProperties.syncProperties(this, inst);

	if (childProperties == null) {
	    childProperties = new Vector();
	}

	childProperties.addElement(inst);

	inst.addPropertyChangeListener(childListener);

	return inst;
    }

    protected void notifyObservers(PropertyChangeEvent evt) {
	if (changeListeners == null || evt == null)
	    return;

	for (int i = 0; i < changeListeners.size(); i++) {
	    try {
		PropertyChangeListener listener = (PropertyChangeListener) changeListeners.elementAt(i);

		listener.propertyChange(evt);
	    } // Don't let an error with one kill the others
	    catch (Throwable thrown) {}
	}
    }

    public void restoreDefaultObjects() {
	// Locale
	setPropertyObject(LOCALE, Locale.getDefault());

	// Menu Font
	setPropertyObject(MENUFONT, ResourceManager.getObject("MenuFont"));

	// Label Font
	setPropertyObject(LABELFONT, ResourceManager.getObject("LabelFont"));

	// BodyFont
	setPropertyObject(BODYFONT, ResourceManager.getObject("BodyFont"));

	// Menu Color
	setPropertyObject(MENUCOLOR, ResourceManager.getObject("MenuColor"));

	// Label Color
	setPropertyObject(LABELCOLOR, ResourceManager.getObject("LabelColor"));

	// Body Color
	setPropertyObject(BODYCOLOR, ResourceManager.getObject("BodyColor"));
    }

    public void restoreDefaults() {
	// Layout
	setProperty(LAYOUT, HORIZONTAL);

	// Info Pane
	setProperty(INFOPANE, TRUE);

	// Scope Pane
	setProperty(SCOPEPANE, TRUE);

	// Button Display
	setProperty(BUTTONDISPLAY, "vconsole.icononly");

	// Icon Style
	setProperty(ICONSTYLE, LARGE);

	// Click Style
	setProperty(CLICKSTYLE, CLASSIC);

	// Show next/back buttons
	setProperty(NEXTBACK, FALSE);

	// These properties are always reset to their initial values

	// Current Selection
	setProperty(CURRENTSELECTION, NULL);

	// Menu items
	setProperty(PRINTENABLED, FALSE);
	setProperty(CUTENABLED, FALSE);
	setProperty(COPYENABLED, FALSE);
	setProperty(PASTEENABLED, FALSE);
	setProperty(UNDOENABLED, FALSE);
	setProperty(REDOENABLED, FALSE);

	setProperty(DUPLICATEENABLED, FALSE);
	setProperty(RENAMEENABLED, FALSE);
	setProperty(DELETEENABLED, FALSE);
	setProperty(SELECTALLENABLED, FALSE);
	setProperty(DESELECTALLENABLED, FALSE);

	setProperty(UPSCOPEENABLED, FALSE);
	setProperty(PROPERTIESENABLED, FALSE);

	// Toolbox Auth
	setProperty(LOADONSTARTUP, "vconsole.promptfortoolbox");
	setProperty(TOOLLOADING, "vconsole.loadbeforedisplay");
	setProperty(OVERRIDETOOLBOX, FALSE);
	setProperty(AUTHPREFERENCE, ALWAYSUSEINITIAL);
	setProperty(PROMPTONFAILURE, FALSE);

	// Network Connections
	setProperty(NETWORKCONNECTION, DIRECTCONNECTION);
    }

    public String retrieveAsXML() {
	return "NOT YET IMPLEMENTED";
    }

    public synchronized Object setProperty(String key, String value) {
	if (key == null)
	    return null;

	Object oldValue = null;

	if (java2)
	    oldValue = super.getProperty(key);
	else
	    oldValue = properties.get(key);

	PropertyChangeEvent pce = new PropertyChangeEvent(this, key, oldValue, value);

	Object result = null;

	if (java2)
	    result = super.setProperty(key, value);
	else
	    result = properties.put(key, value);

	notifyObservers(pce);

	return result;
    }

    public synchronized Object setPropertyObject(String key, Object value) {
	if (key == null)
	    return null;

	PropertyChangeEvent pce = new PropertyChangeEvent(this, key, properties.get(key), value);

	Object result = properties.put(key, value);

	notifyObservers(pce);

	return result;
    }

    public boolean storeUserPreferences() {
	try {
	    String userHome = System.getProperty("user.home");

	    if (userHome == null) {
		return false;
	    }

	    File prefsFile = new File(userHome, prefsFileName);

	    FileOutputStream outputStream = new FileOutputStream(prefsFile);

	    if (outputStream == null) {
		return false;
	    }

	    try {
		super.store(outputStream, "!!DO NOT EDIT!! - VIPER CONSOLE PREFERENCES");
	    } finally {
		outputStream.close();
	    }

	    return true;
	} catch (Exception excp) {
	}

	return false;
    }

    public static void syncProperties(VConsoleProperties source, VConsoleProperties target) {
	if (source == null || target == null)
	    return;

	try {
	    Enumeration iter = source.keys();

	    while (iter.hasMoreElements()) {
		Object key = iter.nextElement();
		Object value = source.get(key);

		if (value != null) {
		    target.put(key, value);
		}
	    }
	} catch (Exception excp) {
	}
    }
}
