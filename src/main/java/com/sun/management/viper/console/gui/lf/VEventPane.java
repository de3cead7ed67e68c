/*
 * Builds a white task-bar panel that summarizes logged console events and alarms as hyperlink
 * buttons, each showing a running count and opening one shared event viewer with a matching
 * filter. The constructor loads the pane icon, lays out a fixed-width description column and a
 * two-column link area, and then creates the viewer. consoleAction receives log events and alarms,
 * appends them to eventLog, raises per-category counters and rewrites button labels, then calls
 * refreshPanel so only categories with nonzero counts stay visible, and finally forwards the event
 * to the viewer. The counters and eventLog are state shared by consoleAction, refreshPanel and
 * resetCounts, and refreshPanel needs eventsPanel and alarmsPanel to exist before it runs.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VLogAlarm;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.gui.VEventViewer;
import com.sun.management.viper.console.gui.VFrame;
import com.sun.management.viper.console.gui.VHyperLinkButton;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * When accessed from the task bar, allows the user to view the alarms
 * and/or events logged. Provides links to popup an event viewer,
 * displaying the specific information.
 *
 * @see VEventViewer
 */
public class VEventPane extends JPanel implements PropertyChangeListener, 
	VConsoleActionListener, VAuxiliaryComponent {

    /**
     * Held after setProperties and null until then; this pane registers itself for their property
     * changes.
     */
    protected VConsoleProperties properties = null;
    /**
     * Created lazily by addConsoleActionListener; while it is null, notifyListeners returns at
     * once.
     */
    protected Vector listeners = null;

    /**
     * Resource base passed to ConsoleUtility.loadImageIcon for every image here; it stays null if
     * Class.forName fails in the constructor.
     */
    protected Class imageClass = null;

    // Various ImageIcon objects
    protected ImageIcon infoIcon = null;
    protected ImageIcon warnIcon = null;
    protected ImageIcon errIcon = null;
    protected ImageIcon indetermIcon = null;
    protected ImageIcon warningIcon = null;
    protected ImageIcon minorIcon = null;
    protected ImageIcon majorIcon = null;
    protected ImageIcon criticalIcon = null;

    // Summary counts
    protected int numAlarms = 0;
    /**
     * An alarm raises numEvWarn as well as numAlarms and one severity count, so the warning-event
     * count includes every alarm; each count drives both its button label and whether refreshPanel
     * shows that button.
     */
    protected int numEvInfo = 0;
    protected int numEvWarn = 0;
    protected int numEvErr = 0;
    protected int numAlIndt = 0;
    protected int numAlWarn = 0;
    protected int numAlMnor = 0;
    protected int numAlMjor = 0;
    protected int numAlCrtc = 0;

    /**
     * Every logged event and alarm in arrival order, null until the first one arrives; its size is
     * the All Events count, and a null or empty log makes refreshPanel show only the no-events
     * label.
     */
    protected Vector eventLog = null;
    /**
     * Localized title returned by getTitle.
     */
    protected String title = null;
    /**
     * Set by loadIcons and returned by getIcon; stays null if icon loading is skipped or fails.
     */
    protected ImageIcon icon = null;

    protected JPanel leftPanel = null;
    protected JPanel rightPanel = null;
    protected JPanel alarmsPanel = null;
    protected JPanel eventsPanel = null;

    /**
     * Each button pairs with a localized prefix string; consoleAction rebuilds the label as prefix
     * plus " (count)", for example "All Events (3)".
     */
    protected JButton allEvents = null;
    protected String allEventsS = null;
    protected JButton infoEvents = null;
    protected String infoEventsS = null;
    protected JButton warnEvents = null;
    protected String warnEventsS = null;
    protected JButton errEvents = null;
    protected String errEventsS = null;
    protected JButton allAlarms = null;
    protected String allAlarmsS = null;
    protected JButton indtAlarms = null;
    protected String indtAlarmsS = null;
    protected JButton warnAlarms = null;
    protected String warnAlarmsS = null;
    protected JButton minrAlarms = null;
    protected String minrAlarmsS = null;
    protected JButton majrAlarms = null;
    protected String majrAlarmsS = null;
    protected JButton critAlarms = null;
    protected String critAlarmsS = null;

    /**
     * Shown alone in the events column when the log is empty; it has no action listener, so
     * clicking it opens nothing.
     */
    protected JButton noEvents = null;

    // The event viewer dialog
    protected VEventViewer viewer = null;

    /**
     * The order of steps matters: imageClass must be set before buildRightPanel loads button
     * images, and both panels must be built before refreshPanel runs inside buildRightPanel; the
     * viewer is created last, which works because the button listeners read it only when clicked.
     */
    public VEventPane() {

	try {
	    // Resolves this class by name so it can serve as the resource base for icon loading.
	    imageClass = Class.forName("com.sun.management.viper.console."+
	"gui.lf.VEventPane");
	    // If forName throws, this call is skipped and icon stays null; the failure is not
	    // reported.
	    loadIcons();
	} catch (Exception e) {
	    // Whatever the failure, the icons are not critical.
	}

	// Set local variables
	title = ResourceManager.getString("Console Log");

	setBackground(Color.white);
	setLayout(new BorderLayout());

	buildLeftPanel();
	// The left column keeps its fixed width in WEST while the right panel in CENTER takes the
	// remaining width.
	add(leftPanel, BorderLayout.WEST);

	buildRightPanel();
	add(rightPanel, BorderLayout.CENTER);

	// Allocate an event viewer for this console (not yet visible)
	viewer = new VEventViewer();
	// The viewer gets its own VFrame container and only appears when one of the link buttons is
	// clicked.
	viewer.setContainer(new VFrame());
    }

    /**
     * Add a VConsoleActionListener to this pane, such that any
     * events generated within it can be reported back to those
     * listeners.
     */
    public void addConsoleActionListener(VConsoleActionListener l) {

	if (listeners == null) {
	    listeners = new Vector();
	}

	// Null arguments and listeners already present (by equals) are ignored, so each listener is
	// notified at most once per event.
	if (l != null && !listeners.contains(l)) {
	    listeners.addElement(l);
	}
    }

    /**
     * Build a panel that will be on the left-hand side of this
     * console's task bar pane, containing general information and
     * a 'More Information' link.
     */
    protected void buildLeftPanel() {

	// Add components to the panel
	leftPanel = new JPanel() {
	    // 800/5 = 160 pixels; all three size methods return this width, so the column stays 160
	    // wide while its height follows the content.
	    protected int prefWidth = 800/5;
	    public Dimension getMaximumSize() {
		Dimension s = super.getPreferredSize();
		return new Dimension(prefWidth, s.height);
	    }
	    public Dimension getMinimumSize() {
		Dimension s = super.getMinimumSize();
		return new Dimension(prefWidth, s.height);
	    }
	    public Dimension getPreferredSize() {
		Dimension s = super.getPreferredSize();
		return new Dimension(prefWidth, s.height);
	    }
	};
	leftPanel.setBackground(Color.white);
	leftPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

	// Capping the maximum height at the minimum height stops BoxLayout from stretching the text
	// area vertically.
	JTextArea descriptionArea = new JTextArea() {
	    public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width,
		    super.getMinimumSize().height);
	    }
	};
	descriptionArea.setFont(ResourceManager.bodyFont);
	descriptionArea.setEditable(false);
	descriptionArea.setForeground(Color.black);
	descriptionArea.setLineWrap(true);
	descriptionArea.setWrapStyleWord(true);
	descriptionArea.setText(ResourceManager.getString(
	    "Click on the links to view the " +
	    "console log for all events, alarms, or for each type or severity."));
	leftPanel.add(descriptionArea);

	// Add a separator line
	JPanel separator = new JPanel() {
	    // All three size methods fix the height at 4 pixels while the width follows the layout.
	    public Dimension getMaximumSize() {
		return new Dimension(super.getMaximumSize().width, 4);
	    }
	    public Dimension getMinimumSize() {
		return new Dimension(super.getMinimumSize().width, 4);
	    }
	    public Dimension getPreferredSize() {
		return new Dimension(super.getPreferredSize().width, 4);
	    }
	    // Draws a 2-pixel blue band along the top and a light gray fill starting 2 pixels above
	    // the bottom, ending 8 pixels short of the right edge.
	    public void paint(Graphics g) {
		Dimension size = getSize();
		g.setColor(ResourceManager.sunBlue);
		g.fillRect(0,0, size.width, 2);
		g.setColor(Color.lightGray);
		g.fillRect(0, size.height-2,
		    size.width-8, size.height-1);
	    }
	};
	// Leaves a 2-pixel gap between the description and the separator.
	leftPanel.add(Box.createVerticalStrut(2));
	leftPanel.add(separator);

	// Add the 'More Information' link
	VHyperLinkButton infoLink = new VHyperLinkButton(
	    ResourceManager.getString("More Information"));
	// Maximum and preferred sizes both return the minimum size, so BoxLayout never stretches the
	// link row.
	JPanel linkPanel = new JPanel() {
	    public Dimension getMaximumSize() {
		return getMinimumSize();
	    }
	    public Dimension getPreferredSize() {
		return getMinimumSize();
	    }
	};
	linkPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	linkPanel.setBackground(Color.white);
	linkPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	linkPanel.add(infoLink);
	leftPanel.add(linkPanel);

	// Glue takes up the leftover height, keeping the content at the top of the column.
	leftPanel.add(Box.createVerticalGlue());
    }

    /**
     * Build a panel that will be on the right-hand side of this
     * console's task bar pane, containing sublists of alarms or
     * events.
     */
    protected void buildRightPanel() {

	VHyperLinkButton noEvLink = new VHyperLinkButton(
	    ResourceManager.getString("- No Events or Alarms -"));
	// Hyperlink mode is turned off for this label, which is the one button in the pane that never
	// opens the viewer.
	noEvLink.setHyperLinkOn(false);

	noEvents = noEvLink;

	// Now put the right panel together with its events and alarms panels
	rightPanel = new JPanel();
	// One row with two equal columns; events land on the left because eventsPanel is added before
	// alarmsPanel.
	rightPanel.setLayout(new GridLayout(1, 2));
	rightPanel.setBackground(Color.white);
	// The 20-pixel left inset separates the link columns from the description column.
	rightPanel.setBorder(new EmptyBorder(0, 20, 0, 5));

	eventsPanel = new JPanel();
	eventsPanel.setBackground(Color.white);
	eventsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	eventsPanel.setLayout(new BoxLayout(eventsPanel, BoxLayout.Y_AXIS));

	alarmsPanel = new JPanel();
	alarmsPanel.setBackground(Color.white);
	alarmsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	alarmsPanel.setLayout(new BoxLayout(alarmsPanel, BoxLayout.Y_AXIS));

	// Create events buttons (labels)
	allEventsS = ResourceManager.getString("All Events");
	// Every button starts at a count of 0; each listener sets its own filter on the shared viewer
	// before showing it, so the viewer always opens with the filter of the last link clicked.
	allEvents = new VHyperLinkButton(allEventsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/events_sm16.gif", imageClass));
	allEvents.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_NONE);
		viewer.showCenter(null);
	    }
	});
	eventsPanel.add(allEvents);

	infoEventsS = ResourceManager.getString("Informational Events Only");
	infoEvents = new VHyperLinkButton(infoEventsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/info_sm16.gif", imageClass));
	infoEvents.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_INFO_EVENTS);
		viewer.showCenter(null);
	    }
	});
	eventsPanel.add(infoEvents);

	warnEventsS = ResourceManager.getString("Warning Events Only");
	warnEvents = new VHyperLinkButton(warnEventsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/warn_sm16.gif", imageClass));
	warnEvents.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_WARN_EVENTS);
		viewer.showCenter(null);
	    }
	});
	eventsPanel.add(warnEvents);

	errEventsS = ResourceManager.getString("Error Events Only");
	errEvents = new VHyperLinkButton(errEventsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/err_sm16.gif", imageClass));
	errEvents.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_ERR_EVENTS);
		viewer.showCenter(null);
	    }
	});
	eventsPanel.add(errEvents);

	// Glue added here is removed by the first refreshPanel call, which rebuilds both columns
	// without it.
	eventsPanel.add(Box.createVerticalGlue());
	rightPanel.add(eventsPanel);

	// Finally, alarms
	allAlarmsS = ResourceManager.getString("All Alarms Only");
	allAlarms = new VHyperLinkButton(allAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/alarm_sm16.gif", imageClass));
	allAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(allAlarms);

	indtAlarmsS = ResourceManager.getString("Indeterminate Alarms Only");
	indtAlarms = new VHyperLinkButton(indtAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/interm_sm16.gif", imageClass));
	indtAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_INDT_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(indtAlarms);

	warnAlarmsS = ResourceManager.getString("Warning Alarms Only");
	warnAlarms = new VHyperLinkButton(warnAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/warn_sm16.gif", imageClass));
	warnAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_WARN_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(warnAlarms);

	minrAlarmsS = ResourceManager.getString("Minor Alarms Only");
	minrAlarms = new VHyperLinkButton(minrAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/minor_sm16.gif", imageClass));
	minrAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_MINR_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(minrAlarms);

	majrAlarmsS = ResourceManager.getString("Major Alarms Only");
	majrAlarms = new VHyperLinkButton(majrAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/major_sm16.gif", imageClass));
	majrAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_MAJR_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(majrAlarms);

	critAlarmsS = ResourceManager.getString("Critical Alarms Only");
	critAlarms = new VHyperLinkButton(critAlarmsS + " (0)",
	    ConsoleUtility.loadImageIcon("images/critical_sm16.gif", imageClass));
	critAlarms.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		viewer.setFilterID(VEventViewer.FILTER_CRTC_ALARMS);
		viewer.showCenter(null);
	    }
	});
	alarmsPanel.add(critAlarms);

	alarmsPanel.add(Box.createVerticalGlue());
	rightPanel.add(alarmsPanel);

	// Now update based on initial numbers (probably zeros)
	refreshPanel();
    }

    /**
     * Any exception inside a branch, such as a ClassCastException from a payload of the wrong
     * type, is swallowed, and counts already raised by then stay raised; refreshPanel and
     * viewer.consoleAction still run for every event, including IDs that match no branch.
     */
    public void consoleAction(VConsoleEvent cev) {
	String id = cev.getID();

	if (id.equals("vconsole.logevent")) {
	    try {
		VLogEvent logEv = (VLogEvent)cev.getPayload();

		if (eventLog == null) {
		    eventLog = new Vector();
		}

		// The log takes the entry before counting, and All Events shows the log size, so it counts
		// both events and alarms; for example, two events and one alarm give "All Events (3)".
		eventLog.add(logEv);
		allEvents.setText(allEventsS+" ("+eventLog.size()+")");

		// Type 20 goes to the warning-event count, type 30 to the error-event count, and any other
		// type to the informational count.
		switch (logEv.getType()) {
		case 20: 
		    // Alarms are counted here as well.
		    numEvWarn++;
		    warnEvents.setText(warnEventsS+" ("+numEvWarn+")");
		    break;
		case 30: 
		    numEvErr++;
		    errEvents.setText(errEventsS+" ("+numEvErr+")");
		    break;
		default:
		    numEvInfo++;
		    infoEvents.setText(infoEventsS+" ("+numEvInfo+")");
		    break;
		}

	    } catch (Exception e) {
	    }

	} else if (id.equals("vconsole.logalarm")) {
	    try {
		VLogAlarm logAl = (VLogAlarm)cev.getPayload();

		if (eventLog == null) {
		    eventLog = new Vector();
		}
		eventLog.addElement(logAl);

		allEvents.setText(allEventsS+" ("+eventLog.size()+")");

		// Treat this also as a warning event, since it is logged.
		numEvWarn++;
		warnEvents.setText(warnEventsS+" ("+numEvWarn+")");

		// This is also truly counted as an alarm.
		numAlarms++;
		// Example: one alarm with severity 60 adds one each to All Events, warning events, All
		// Alarms and Minor Alarms.
		allAlarms.setText(allAlarmsS+" ("+numAlarms+")");

		// Severities 50, 60, 70 and 80 map to the warning, minor, major and critical alarm counts;
		// any other value goes to the indeterminate count.
		switch (logAl.getSeverity()) {

		case 50: 
		    numAlWarn++;
		    warnAlarms.setText(warnAlarmsS+" ("+numAlWarn+")");
		    break;
		case 60: 
		    numAlMnor++;
		    minrAlarms.setText(minrAlarmsS+" ("+numAlMnor+")");
		    break;
		case 70: 
		    numAlMjor++;
		    majrAlarms.setText(majrAlarmsS+" ("+numAlMjor+")");
		    break;
		case 80: 
		    numAlCrtc++;
		    critAlarms.setText(critAlarmsS+" ("+numAlCrtc+")");
		    break;
		default:
		    numAlIndt++;
		    indtAlarms.setText(indtAlarmsS+" ("+numAlIndt+")");
		    break;
		}

	    } catch (Exception e) {
	    }

	} else if (id.equals("vconsole.clearlogalarm")) {
	}

	// Update state based on new information.
	refreshPanel();

	// Pass on the event to the viewer.
	viewer.consoleAction(cev);

	// We don't notify listeners.
    }

    /**
     * Exposes this pane as the component that the VAuxiliaryComponent interface hands to its host.
     */
    public Component getComponent() {
	return (Component)this;
    }

    public ImageIcon getIcon() {
	return icon;
    }

    public String getTitle() {
	return title;
    }

    /**
     * Load the icon used for this pane.
     */
    protected void loadIcons() {

	// The pane icon uses the same image as the All Events button.
	icon = ConsoleUtility.loadImageIcon("images/events_sm16.gif",
		    imageClass);
    }

    /**
     * Notifies all listeners of the given event. The event is
     * presumed to have been generated locally.
     */
    protected void notifyListeners(VConsoleEvent cev) {

	// No listener has ever been added, so there is no one to notify.
	if (listeners == null) {
	    return;
	}

	// Listeners are called in the order they were added, and an exception from one does not stop
	// the rest.
	for (int l=0; l<listeners.size(); l++) {

	    try {
		((VConsoleActionListener)listeners.elementAt(l)).
		    consoleAction(cev);
	    } catch (Exception ecx) {
		// Swallow uncaught exceptions.
	    }
	}
    }

    /**
     * Resets the summary counts if an eventLog is present.
     */
    protected void parseEventLog() {

	// With no log there is nothing to recount, so the counters are left untouched.
	if (eventLog == null) {
	    return;
	}

	resetCounts();
    }

    /**
     * Property changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent pcev) {
    }

    /**
     * Rebuilds the events and alarms panels, showing only the links
     * whose counts are nonzero, or a 'No Events or Alarms' label if
     * the log is empty.
     */
    protected void refreshPanel() {

	// Clear panels and populate with buttons as needed.
	eventsPanel.removeAll();
	// Both columns are emptied and refilled in a fixed order: all, informational, warning and
	// error events, then all, indeterminate, warning, minor, major and critical alarms.
	alarmsPanel.removeAll();

	// All Events appears whenever the log has any entry; every other button appears only while its
	// count is above zero.
	if (eventLog != null && eventLog.size() > 0) {

	    eventsPanel.add(allEvents);

	    if (numEvInfo > 0) {
		eventsPanel.add(infoEvents);
	    }

	    if (numEvWarn > 0) {
		eventsPanel.add(warnEvents);
	    }
	
	    if (numEvErr > 0) {
		eventsPanel.add(errEvents);
	    }

	    alarmsPanel.removeAll();

	    if (numAlarms > 0) {
		alarmsPanel.add(allAlarms);
	    }

	    if (numAlIndt > 0) {
		alarmsPanel.add(indtAlarms);
	    }

	    if (numAlWarn > 0) {
		alarmsPanel.add(warnAlarms);
	    }

	    if (numAlMnor > 0) {
		alarmsPanel.add(minrAlarms);
	    }

	    if (numAlMjor > 0) {
		alarmsPanel.add(majrAlarms);
	    }

	    if (numAlCrtc > 0) {
		alarmsPanel.add(critAlarms);
	    }

	} else {
	    // The label sits between two glues, which centers it vertically in the events column,
	    // while the alarms column stays empty.
	    eventsPanel.add(Box.createVerticalGlue());
	    eventsPanel.add(noEvents);
	    eventsPanel.add(Box.createVerticalGlue());
	}

	// validate lays out the new children before repaint draws them, so the changed button set
	// shows at once.
	validate();
	repaint();
    }

    /**
     * Zeros the three event-type counts and five alarm-severity counts; numAlarms, eventLog and
     * the button labels are left as they are.
     */
    protected void resetCounts() {

	numEvInfo = 0;
	numEvWarn = 0;
	numEvErr = 0;

	numAlIndt = 0;
	numAlWarn = 0;
	numAlMnor = 0;
	numAlMjor = 0;
	numAlCrtc = 0;
    }

    /**
     * Sets the properties for this event pane and registers this
     * pane as a listener for their changes.
     */
    public void setProperties(VConsoleProperties p) {

	// The reference is stored even when it is null, but this pane only registers as a listener on
	// a non-null value.
	properties = p;

	if (p != null) {
	    p.addPropertyChangeListener(this);
	}
    }
}
