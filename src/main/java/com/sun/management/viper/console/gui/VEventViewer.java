/*
 * Keeps an in-memory log of console events and alarms, shows it in a five-column table, and shows
 * the selected entry's title, icon and description in an info pane. consoleAction appends or
 * removes log entries, keeps the per-type and per-severity counters in step through modifyCount,
 * and makes the table reload. The table model takes its row count from those counters and each
 * row's entry from getFilteredEvent, which maps a row index through the active filter by scanning
 * the log. setFilterID switches the filter, clears the selection and turns on the striped band
 * that EventScrollPane paints.
 */
package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VLogAlarm;
import com.sun.management.viper.console.VLogEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/* 
 * The graphical view for the Console Log
 */
public class VEventViewer extends VOptionPane {
  /**
   * Filter ids must stay consecutive from FILTER_NONE to FILTER_CRTC_ALARMS, because setFilterID
   * maps any value outside that range back to FILTER_NONE.
   */
  public static final int FILTER_NONE = 0;
  public static final int FILTER_EVENTS = 1;
  public static final int FILTER_INFO_EVENTS = 2;
  public static final int FILTER_WARN_EVENTS = 3;
  public static final int FILTER_ERR_EVENTS = 4;
  public static final int FILTER_ALARMS = 5;
  public static final int FILTER_INDT_ALARMS = 6;
  public static final int FILTER_WARN_ALARMS = 7;
  public static final int FILTER_MINR_ALARMS = 8;
  public static final int FILTER_MAJR_ALARMS = 9;
  public static final int FILTER_CRTC_ALARMS = 10;
  /**
   * Type icons for plain events and severity icons for alarms, chosen by getIconForEvent; warnType
   * and warnSvrty load the same image.
   */
  protected ImageIcon infoType = null;
  protected ImageIcon warnType = null;
  protected ImageIcon errType = null;
  protected ImageIcon indtSvrty = null;
  protected ImageIcon warnSvrty = null;
  protected ImageIcon minrSvrty = null;
  protected ImageIcon majrSvrty = null;
  protected ImageIcon crtcSvrty = null;
  /**
   * Shown in the Type column for every alarm, whatever its severity.
   */
  protected ImageIcon alarmIcon = null;
  /**
   * Passed with each image path to ConsoleUtility.loadImageIcon.
   */
  protected Class imageClass = null;
  protected EventInfo eventInfo = null;
  protected JTable eventTable = null;
  /**
   * Every logged event and alarm in arrival order; under FILTER_NONE or FILTER_EVENTS, row n of
   * the table is element n.
   */
  protected Vector eventLog = new Vector();
  /**
   * Header names; their count is the model's column count and must match colWidths in the
   * constructor.
   */
  protected String[] columns = null;
  protected int filterID = FILTER_NONE;
  protected SimpleDateFormat dateFormatter = null;
  /**
   * Counters kept by modifyCount: numAlarms is the sum of the five alarm counters, and the alarm
   * total plus the three event counters equals eventLog.size(). The table model returns these
   * counters as row counts, so they must be updated whenever eventLog changes.
   */
  protected int numAlarms = 0;
  protected int numEvInfo = 0;
  protected int numEvWarn = 0;
  protected int numEvErr = 0;
  protected int numAlIndt = 0;
  protected int numAlWarn = 0;
  protected int numAlMinr = 0;
  protected int numAlMajr = 0;
  protected int numAlCrtc = 0;
  /**
   * Read by EventScrollPane on each paint; it is true for every filter except FILTER_NONE and
   * FILTER_EVENTS.
   */
  protected boolean paintFiltered = false;
  protected Color filterClr = null;
  protected String filterStr = null;
  protected Font filterFnt = null;
  public VEventViewer() {
    super(ResourceManager.getString("Console Log"),
          null,
          true,
          200);
    // Fill colour, text and 18-point font of the filtered-view band that EventScrollPane paints.
    filterClr = new Color(241, 241, 250);
    filterStr = ResourceManager.getString("FILTERED VIEW");
    filterFnt = ResourceManager.menuFont.deriveFont(18.0f);
    // Everything below runs in one try; if any step throws, the rest of the setup is skipped and
    // the fields it would have set stay null.
    try {
      imageClass = Class.forName("com.sun.management.viper.console.gui."
                                 + "VEventViewer");
      // The single-letter h is not zero-padded; mm pads minutes, so seven minutes past three shows as "3:07".
      dateFormatter = new SimpleDateFormat("h:mm a  d MMM yy");
      warnType = ConsoleUtility.loadImageIcon("lf/images/warn_sm16.gif",
                                               imageClass);
      errType = ConsoleUtility.loadImageIcon("lf/images/err_sm16.gif",
                                              imageClass);
      infoType = ConsoleUtility.loadImageIcon("lf/images/info_sm16.gif",
                                               imageClass);
      indtSvrty = ConsoleUtility.loadImageIcon("lf/images/interm_sm16.gif",
                                                imageClass);
      warnSvrty = ConsoleUtility.loadImageIcon("lf/images/warn_sm16.gif",
                                                imageClass);
      minrSvrty = ConsoleUtility.loadImageIcon("lf/images/minor_sm16.gif",
                                                imageClass);
      majrSvrty = ConsoleUtility.loadImageIcon("lf/images/major_sm16.gif",
                                                imageClass);
      crtcSvrty = ConsoleUtility.loadImageIcon("lf/images/critical_sm16.gif",
                                                imageClass);
      alarmIcon = ConsoleUtility.loadImageIcon("lf/images/alarm_sm16.gif",
                                               imageClass);
      AbstractButton cancelButton = new JButton(ResourceManager
          .getString("Close"));
      cancelButton.setMnemonic(ResourceManager
          .getString("Close_mnemonic").charAt(0));
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          cancelAction();
        }
      });
      getButtonPane().add(cancelButton);
      eventInfo = new EventInfo(this);
      // The help pane is emptied and replaced by the EventInfo panel, which carries both the help
      // text and the selected entry.
      getHelpPane().removeAll();
      getHelpPane().setLayout(new BorderLayout());
      getHelpPane().add(eventInfo, BorderLayout.CENTER);
      toggleContentTitle(false);
      // create the individual columnNames for the table.
      columns = new String[] {
        ResourceManager.getString("Type"),
        ResourceManager.getString("Severity"),
        ResourceManager.getString("Time"),
        ResourceManager.getString("Source"),
        ResourceManager.getString("Message")
      };
      // initialize a default model.
      EventTableModel eventTableModel = new EventTableModel(this);
      // Initialize the JTable to be used for displaying the 
      // data.
      int[] colWidths = new int[] { 
        100, 150, 300, 300, 600
      };
      eventTable = new EventTable(this, eventTableModel);
      eventTable.setBackground(Color.white);
      eventTable.setOpaque(false);
      eventTable.setShowGrid(false);
      // Reordering stays off because EventRenderer switches on the view column index, which equals
      // the model column only while the columns keep their order.
      eventTable.getTableHeader().setReorderingAllowed(false);
      // getSelectedRow, which EventTable uses, returns the lowest selected row, so a multi-row
      // selection shows its first row in the info pane.
      eventTable.getSelectionModel()
        .setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      eventTable.setColumnSelectionAllowed(false);
      VStyledTableHeaderRenderer headerRenderer =
        new VStyledTableHeaderRenderer();
      headerRenderer.setHorizontalAlignment
        (SwingConstants.LEFT);
      TableColumnModel tcm = eventTable.getColumnModel();
      // A single EventRenderer instance serves every column and decides what to draw from the
      // column index.
      TableCellRenderer defaultRenderer = 
        new EventRenderer(this);
      if (tcm != null) {
        // colWidths is indexed by column, so it needs one entry for each name in columns.
        for (int i = 0; i < tcm.getColumnCount(); i++) {
          TableColumn col = tcm.getColumn(i);
          col.setCellRenderer(defaultRenderer);
          col.setPreferredWidth(colWidths[i]);
          col.setHeaderRenderer(headerRenderer);
        }
      }
      // EventScrollPane adds the filtered-view band to the scroll pane's own painting.
      JScrollPane sp = new EventScrollPane(this);
      JViewport vp = new VViewport();
      vp.setView(eventTable);
      sp.setViewport(vp);
      JPanel slidePanel = new JPanel();
      slidePanel.setBackground(Color.white);
      slidePanel.setLayout(new BorderLayout());
      slidePanel.add(sp,
                     BorderLayout.CENTER);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().setBorder(new EmptyBorder(5, 10, 0, 5));
      getContentPane().add(slidePanel, 
                           BorderLayout.CENTER);
      JToolBar tb = new JToolBar();
      tb.setFloatable(false);
      AbstractButton findButton = new JButton();
      findButton.setIcon(ConsoleUtility.loadImageIcon
                          ("lf/images/find_16.gif", 
                           imageClass));
      findButton.setText(ResourceManager.getString("Find"));
      AbstractButton filterButton = new JButton();
      filterButton.setIcon(ConsoleUtility.loadImageIcon
                          ("lf/images/filter_16.gif", 
                           imageClass));
      filterButton.setText(ResourceManager.getString("Filter"));
      tb.add(findButton);
      tb.add(Box.createHorizontalStrut(5));
      tb.add(filterButton);
      tb.setBorder(new EmptyBorder(5, 0, 5, 0));
      findButton.setEnabled(false);
      filterButton.setEnabled(false);
      getContentPane().add(tb, BorderLayout.NORTH);
    } catch(Exception e) {
    }
  }
  /**
   * Handles three event ids and ignores all others: log events and log alarms are appended and
   * counted, and a cleared alarm is removed. Each change ends in tableChanged, so the table
   * re-reads its row count and cells.
   */
  public void consoleAction(VConsoleEvent evt) {
    if (evt == null) return;
    String id = evt.getID();
    if (id.equals("vconsole.logevent")) {
      Object payload = evt.getPayload();
      if (payload != null && 
          payload instanceof VLogEvent) {
        eventLog.addElement((VLogEvent)payload);
        modifyCount((VLogEvent)payload);
        tableChanged();
      }
    } else if (id.equals("vconsole.logalarm")) {
      Object payload = evt.getPayload();
      // Alarms must arrive as VLogAlarm; they are stored as VLogEvent, and modifyCount still files
      // them under the alarm counters by their runtime class.
      if (payload != null && 
          payload instanceof VLogAlarm) {
        eventLog.addElement((VLogEvent)payload);
        modifyCount((VLogEvent)payload);
        tableChanged();
      }
    } else if (id.equals("vconsole.clearlogalarm")) {
      Object payload = evt.getPayload();
      if (payload != null && 
          payload instanceof VLogEvent) {
        // Only an entry already in the log is removed; Vector.remove drops the first occurrence
        // found by equals.
        if (eventLog.contains((VLogEvent)payload)) {
          eventLog.remove((VLogEvent)payload);
          // The counters are reset and rebuilt from the remaining entries rather than decremented,
          // which keeps them matching eventLog whatever the removed entry was.
          numAlarms = numEvInfo = numEvWarn = numEvErr = 0;
          numAlIndt = numAlWarn = numAlMinr = numAlMajr = numAlCrtc = 0;
          for (int i = 0; i < eventLog.size(); i++) {
            modifyCount((VLogEvent)eventLog.elementAt(i));
          }
          tableChanged();
        }
      }
    }
  }

  // Event types: 10 info, 20 warning, 30 error.
  // Alarm severities: 40 indeterminate, 50 warning, 60 minor,
  // 70 major, 80 critical.
  protected void generateTestEvents() {
    // Posts a warning event, an error event and five alarms, one per severity, through
    // consoleAction as vconsole.logevent; that branch accepts the alarms because VLogAlarm is a
    // VLogEvent. The major alarm has no source node, so its Source cell shows the default text.
    VScopeNode testNode = new VScopeNode();
    testNode.setText("test node");
    VLogEvent ev;
    ev = new 
      VLogEvent(this,
                20,
                new Date(),
                "Warning Test",
                "Testing the Warning event",
                "Description of the test warning event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogEvent(this,
                30,
                new Date(),
                "Error Test",
                "Testing the error event",
                "Description of the test error event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogAlarm(this,
                40,
                new Date(),
                "Indt Alarm Test",
                "Testing the Indeterminate alarm",
                "Description of the Indeterminate alarm event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogAlarm(this,
                50,
                new Date(),
                "Warn Alarm Test",
                "Testing the Warn alarm",
                "Description of the Warn alarm event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogAlarm(this,
                60,
                new Date(),
                "Minor Alarm Test",
                "Testing the Indeterminate alarm",
                "Description of the Indeterminate alarm event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogAlarm(this,
                70,
                new Date(),
                "MAJOR Alarm Test",
                "Testing the Indeterminate alarm",
                "Description of the Indeterminate alarm event",
                null,
                null);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
    ev = new 
      VLogAlarm(this,
                80,
                new Date(),
                "Critical Alarm Test",
                "Testing the Indeterminate alarm",
                "Description of the Indeterminate alarm event",
                null,
                testNode);
    consoleAction(new 
      VConsoleEvent(this,
                    "vconsole.logevent",
                    ev));
  }

  /**
   * Returns the index-th alarm in log order whose severity equals severity, or any alarm when
   * severity is -1, skipping plain events. filteredIndex counts the matches so far and is checked
   * before each fetch, so a match is returned on the following pass, and an index of -1 returns
   * null at once. Example: log [event, alarm 60, alarm 40], index 0, severity 40: elements 0 and 1
   * are skipped, element 2 makes filteredIndex 0, and the next pass returns it. When no such alarm
   * exists, the fetch past the end throws and null is returned.
   */
  protected VLogEvent getFilteredAlarm(int index,
                                       int severity) {
    try {
      VLogEvent retEvent = null;
      int filteredIndex = -1;
      int realIndex = 0;
      do {
        if (filteredIndex == index) {
          return retEvent;
        }
        retEvent = (VLogEvent)eventLog.elementAt(realIndex++);
        if (retEvent instanceof VLogAlarm) {
          if (severity == -1 || 
              ((VLogAlarm)retEvent)
              .getSeverity() == severity) {
            filteredIndex++;
          }
        }
      } while ((filteredIndex <= eventLog.size()) && 
               (realIndex <= eventLog.size()));
      return null;
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Maps a table row to a log entry for the active filter. The unfiltered views index eventLog
   * directly, and an out-of-range row throws there; every other filter scans the log from the
   * start on each call. An unknown filterID yields null.
   */
  protected VLogEvent getFilteredEvent(int index) {
    switch(filterID) {
    case FILTER_NONE:
    case FILTER_EVENTS:
      return (VLogEvent)eventLog.elementAt(index);
    case FILTER_INFO_EVENTS:
      return getFilteredEvent(index, 
                              10);
    case FILTER_WARN_EVENTS:
      return getFilteredEvent(index, 
                              20);
    case FILTER_ERR_EVENTS:
      return getFilteredEvent(index, 
                              30);
    case FILTER_ALARMS:
      return getFilteredAlarm(index, -1);
    case FILTER_INDT_ALARMS:
      return getFilteredAlarm(index,
                              40);
    case FILTER_WARN_ALARMS:
      return getFilteredAlarm(index,
                              50);
    case FILTER_MINR_ALARMS:
      return getFilteredAlarm(index,
                              60);
    case FILTER_MAJR_ALARMS:
      return getFilteredAlarm(index,
                              70);
    case FILTER_CRTC_ALARMS:
      return getFilteredAlarm(index,
                              80);
    }
    return null;
  }

  /**
   * Same scan as getFilteredAlarm, but it matches entries whose getType equals type and makes no
   * alarm check. Example: types [20, 10, 20], index 1, type 20: element 0 makes filteredIndex 0,
   * element 1 is skipped, element 2 makes it 1, and the next pass returns element 2. Running off
   * the end of the log throws, and the catch turns that into null.
   */
  protected VLogEvent getFilteredEvent(int index, int type) {
    try {
      VLogEvent retEvent = null;
      int filteredIndex = -1;
      int realIndex = 0;
      do {
        if (filteredIndex == index) {
          return retEvent;
        }
        retEvent = (VLogEvent)eventLog.elementAt(realIndex++);
        if (retEvent.getType() == type) {
          filteredIndex++;
        }
      } while ((filteredIndex <= eventLog.size()) && 
               (realIndex <= eventLog.size()));
      return null;
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * Alarms get a severity icon and other entries a type icon. A severity outside 40 to 70 falls to
   * the critical icon and a type other than 10 or 20 falls to the error icon, matching how
   * modifyCount counts them.
   */
  public ImageIcon getIconForEvent(VLogEvent logEvent) {
    if (logEvent == null) return null;
    if (logEvent instanceof VLogAlarm) {
      int sev = ((VLogAlarm)logEvent).getSeverity();
      if (sev == 40) {
        return indtSvrty;
      } else if (sev == 50) {
        return warnSvrty;
      } else if (sev == 60) {
        return minrSvrty;
      } else if (sev == 70) {
        return majrSvrty;
      } else {
        return crtcSvrty;
      }
    } else {
      int type = logEvent.getType();
      if (type == 10) {
        return infoType;
      } else if (type == 20) {
        return warnType;
      } else {
        return errType;
      }
    }
  }

  /**
   * Fixed at 800 by 600, whatever the content.
   */
  public Dimension getPreferredSize() {
    return new Dimension(800, 600);
  }

  /**
   * Standalone demo: creates a ResourceManager ahead of the viewer constructor, which reads
   * strings and fonts from ResourceManager, then fills the log with test entries and shows the
   * pane over a new VFrame.
   */
  public static void main(String[] args) {
    new ResourceManager();

    VFrame frame = new VFrame();
    VOptionPane dlg = new VEventViewer();
    ((VEventViewer)dlg).generateTestEvents();
    dlg.setContainer(frame);
    dlg.showCenter(null);
  }

  /**
   * Adds one entry to the counters. An alarm bumps numAlarms and exactly one severity counter,
   * with any severity outside 40 to 70 counted as critical; any other entry bumps one type
   * counter, with types other than 10 or 20 counted as errors. Null is ignored.
   */
  protected void modifyCount(VLogEvent logEvent) {
    if (logEvent == null) return;
    if (logEvent instanceof VLogAlarm) {
      VLogAlarm alarm = (VLogAlarm)logEvent;
      numAlarms++;
      int sev = alarm.getSeverity();
      if (sev == 40) {
        numAlIndt++;
      } else if (sev == 50) {
        numAlWarn++;
      } else if (sev == 60) {
        numAlMinr++;
      } else if (sev == 70) {
        numAlMajr++;
      } else {
        numAlCrtc++;
      }
    } else {
      int type = logEvent.getType();
      if (type == 10) {
        numEvInfo++;
      } else if (type == 20) {
        numEvWarn++;
      } else {
        numEvErr++;
      }
    }
  }

  /**
   * Called by EventTable with the view row, which equals the model row since no sorter is set
   * here, and pushes the matching entry into the info pane. A row of -1 gives null from the
   * filtered scans and clears the pane; if the lookup throws, the pane keeps its current entry.
   */
  public void reflectSelection(int rowSelected) {
    try {
      VLogEvent selEvent = getFilteredEvent(rowSelected);
      eventInfo.setSelectedEvent(selEvent);
    } catch (Exception ex) {}
  }

  /**
   * Falls back to FILTER_NONE for any id out of range. The selection and the info pane are cleared
   * before tableChanged because row indexes point to different entries under the new filter;
   * validate and repaint then let EventScrollPane draw or drop the band.
   */
  public void setFilterID(int filterID) {
    if (filterID >= FILTER_NONE && 
        filterID <= FILTER_CRTC_ALARMS) {
      this.filterID = filterID;
    } else {
      this.filterID = FILTER_NONE;
    }
    if (this.filterID != FILTER_NONE && 
        this.filterID != FILTER_EVENTS) {
      paintFiltered = true;
    } else {
      paintFiltered = false;
    }
    eventTable.clearSelection();
    eventInfo.setSelectedEvent(null);
    tableChanged();
    this.validate();
    this.repaint();
  }

  /**
   * The TableModelEvent is built from the model alone, which marks every row as changed, so the
   * table re-reads the row count and all cells after any change to eventLog or filterID.
   */
  protected void tableChanged() {
    TableModelEvent tme = 
      new TableModelEvent(eventTable.getModel());
    eventTable.tableChanged(tme);
  }

  /**
   * Info pane: a fixed 200 by 150 scrolling HTML help text at the top, then a separator, the
   * selected entry's title with its icon, and its word-wrapped description. setSelectedEvent fills
   * these fields, or clears them for null.
   */
  static class EventInfo extends JPanel {
    private final VEventViewer viewer;
    protected VLogEvent event;
    protected JLabel titleLabel;
    protected JTextArea descArea;
    public EventInfo(VEventViewer viewer) {
      this.viewer = viewer;
      event = null;
      titleLabel = null;
      descArea = null;
      this.setBackground(Color.white);
      this.setLayout(new BorderLayout());
      this.setBorder(new EmptyBorder(0, 5, 5, 5));
      try {
        JEditorPane sep = new JEditorPane();
        sep.setEditable(false);
        sep.setEditorKitForContentType("text/html",
                                        new VHTMLEditorKit());
        sep.setContentType("text/html");
        sep.setText(ResourceManager
          .getString("EventViewerHelp"));
        // The viewer's hLinkListener is told which editor pane it serves and is then registered on
        // that pane for hyperlink events.
        viewer.hLinkListener.setEditorPane(sep);
        sep.addHyperlinkListener(viewer.hLinkListener);
        JScrollPane jsp = new JScrollPane();
        // The same size is used as minimum, preferred and maximum, so layout never resizes the
        // help area.
        Dimension helpSize = new Dimension(200, 150);
        jsp.setMinimumSize(helpSize);
        jsp.setPreferredSize(helpSize);
        jsp.setMaximumSize(helpSize);
        jsp.setViewportView(sep);
        jsp.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.add(jsp, BorderLayout.NORTH);
        JPanel base = new JPanel();
        base.setLayout(new BoxLayout(base, BoxLayout.Y_AXIS));
        base.setBackground(Color.white);
        EventSeparator esep = new EventSeparator();
        // In the Y-axis BoxLayout, EventSeparator's fixed 4-pixel height keeps the rule thin,
        // while the struts set the gaps around it.
        base.add(Box.createVerticalStrut(2));
        base.add(esep);
        base.add(Box.createVerticalStrut(10));
        titleLabel = new JLabel();
        JPanel labelPanel = new JPanel();
        labelPanel.setBackground(Color.white);
        labelPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        labelPanel.add(titleLabel);
        base.add(labelPanel);
        base.add(Box.createVerticalStrut(10));
        descArea = new JTextArea();
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descArea.setEditable(false);
        descArea.setBorder(new EmptyBorder(0, 4, 0, 4));
        JPanel descPanel = new JPanel();
        descPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        descPanel.setBackground(Color.white);
        descPanel.setLayout(new BorderLayout());
        descPanel.add(descArea, BorderLayout.CENTER);
        base.add(descPanel);
        this.add(base, BorderLayout.CENTER);
      } catch (Exception e) {}
    }
    /**
     * Relies on titleLabel and descArea from the constructor; validate then re-lays out the pane
     * for the new label and text.
     */
    public void setSelectedEvent(VLogEvent logEvent) {
      event = logEvent;
      if (event != null) {
        titleLabel.setText(event.getTitle());
        titleLabel.setIcon(viewer.getIconForEvent(event));
        descArea.setText(event.getDescription());
      } else {
        titleLabel.setText("");
        titleLabel.setIcon(null);
        descArea.setText("");
      }
      this.validate();
      this.repaint();
    }
  }

  /**
   * One renderer instance draws every cell of the table, so each call first resets text, icon,
   * alignment and hyperlink state; without that, a cell would keep what the previous cell set.
   */
  static class EventRenderer 
    extends VHyperLinkButton 
    implements TableCellRenderer {
    private final VEventViewer viewer;
    protected String defaultSrc;
    protected Color unselectedForeground;
    protected Color unselectedBackground;
    public EventRenderer(VEventViewer viewer) {
      super(null);
      this.viewer = viewer;
      defaultSrc = null;
      unselectedForeground = Color.black;
      unselectedBackground = Color.white;
      super.setHyperLinkOn(false);
      defaultSrc = ResourceManager.getString("Console");
      super.setContentAreaFilled(true);
      super.setOpaque(false);
    }
    public Component getTableCellRendererComponent
      (JTable table,
       Object value,
       boolean isSelected,
       boolean hasFocus,
       int row,
       int column) {
      super.setText(null);
      super.setIcon(null);
      super.setHorizontalAlignment(LEFT);
      super.setHyperLinkOn(false);
      if (value != null) {
        VLogEvent event = (VLogEvent)value;
        switch (column) {
          // Type column: all alarms share alarmIcon, while events get their type icon.
          case 0:
            // Figure out the type icon.
            int type = event.getType();
            super.setHorizontalAlignment(CENTER);
            if (event instanceof VLogAlarm) {
              super.setIcon(viewer.alarmIcon);
            } else {
              super.setIcon(viewer.getIconForEvent(event));
            }
            break;
          // Severity column: only alarms have a severity icon, so events leave this cell blank.
          case 1:
            // Figure out the severity icon
            if (event instanceof VLogAlarm) {
              super.setIcon(viewer.getIconForEvent(event));
            }
            super.setHorizontalAlignment(CENTER);
            break;
          case 2:
            // Generate the timestamp
            super.setText((viewer
                          .dateFormatter.format(event.getTimeStamp())));
            break;
          case 3:
            // A source node shows its text as a hyperlink; when there is none, the localized
            // Console string is shown as plain text.
            VScopeNode source = event.getSourceNode();
            if (source != null) {
              super.setText(source.getText());
              super.setHyperLinkOn(true);
            } else {
              super.setText(defaultSrc);
            }
            break;
          case 4:
            super.setText(event.getMessage());
            break;
        }
      }
      // Selected cells are painted opaque in the table's selection colours. Other cells use
      // unselectedForeground and unselectedBackground, or the table's colours if those are null,
      // and stay non-opaque.
      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
        super.setOpaque(true);
      } else {
        super.setForeground((unselectedForeground != null) ?
                     unselectedForeground : table.getForeground());
        super.setBackground((unselectedBackground != null) ?
                     unselectedBackground : table.getBackground());
        super.setOpaque(false);
      }
      return this;
    }
    /**
     * Records a colour set from outside as the unselected one; getTableCellRendererComponent calls
     * super.setBackground directly, so selection colours are never recorded here.
     */
    public void setBackground(Color c) {
      super.setBackground(c);
      unselectedBackground = c;
    }
    public void setForeground(Color c) {
      super.setForeground(c);
      unselectedForeground = c;
    }
  }
}
