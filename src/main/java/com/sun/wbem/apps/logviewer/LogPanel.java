/*
 * Shows the server's log records in a sortable Swing table and keeps the main window's buttons,
 * menu items and status bar in step with what is shown. prepareData builds the model, sorter,
 * table and listeners once; its RealDataModel connects the client and loads the first row headers
 * into cache. refresh, setSelectedFile and setFilteredCache replace cache, and populate copies it
 * into the theData grid that the model serves, re-sorts it and notifies listeners. Two flags,
 * Filecurrent and filterOn, pick which client query fills cache, and the selected row drives the
 * LogDetails dialog and its prev/next buttons.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.client.CIMClient;
import com.sun.wbem.util.I18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/** *************************************************************************
 * View Table
 ************************************************************************** */

public class LogPanel extends JPanel {

    /**
     * Built once in prepareData over tableSorter, so its row indices are view (sorted) indices and
     * must pass through convertRowIndexToModel before indexing cache.
     */
    protected JTable table;
    protected SimpleDateFormat timeform;
    protected SimpleDateFormat dateform;
    protected JScrollPane scroller;
    /**
     * Name of the file picked in setSelectedFile; used in place of the client's current file
     * whenever Filecurrent is false.
     */
    protected String saved_file_name;
    /**
     * Record count shown in the status bar; reset from the size of cache each time cache is
     * replaced.
     */
    protected int numOfLogs = 0;
    public LogVFilter logVFilter;
    public LogSettings logsettings;
    public LogFileOpen openlogfile;
    private LogVClient logVClient = null;
    private RealDataModel dataModel;
    private CIMClient cc;
    /**
     * True once setFilteredCache has run; refresh then asks the client for filtered headers
     * instead of all headers.
     */
    private boolean filterOn;
    /**
     * True when the shown file is the client's current log file; picks between the current-file
     * and named-file queries and decides which menu items are enabled.
     */
    private boolean Filecurrent = true;
    LogViewerTableSorter tableSorter;
    DefaultTableCellRenderer renderer;
    int sevInt = 0;
    /**
     * View column index of the sort key; starts at 0, the date column. Header reordering is turned
     * off, so it also equals the model column index.
     */
    int theSortColumn = 0;
    int oldSortColumn = 0;
    /**
     * Starts false, so the first populate sorts by date in descending order.
     */
    boolean ascendSort = false;
    /**
     * Row-by-column grid the model serves; row i is built from cache element i, so model row
     * indices and cache indices match.
     */
    private Object[][] theData;
    /**
     * Headers of the shown records, one LogRecord per model row, filled by the client and replaced
     * on every refresh or file switch.
     */
    Vector cache;
    /**
     * Sort attribute names offered to listeners, filled with the seven column names in
     * prepareData.
     */
    Vector vColumns = new Vector();
    LogRecord logRecord;
    LogDetails logDetails = null;
    /**
     * Self reference used by the nested listeners and the details dialog to reach this panel.
     */
    LogPanel logPanel = this;
    public static final int TABLE_VIEW = 1;
    public final static int ASCEND_SORT = 10;
    public final static int DESCEND_SORT = 11;
    public final static int NO_SORT = 12;
    public static String DATE = I18N.loadString("date_col");
    public static String SUMMARY = I18N.loadString("summary_col");
    public static String SOURCE = I18N.loadString("source_col");
    public static String CATEGORY = I18N.loadString("category_col");
    public static String USER = I18N.loadString("user_col");
    public static String COMPUTER = I18N.loadString("computer_col");
    public static String EVENT = I18N.loadString("event_col");
    public final static String DATE_SORT = DATE;
    public final static String SUMMARY_SORT = SUMMARY;
    public final static String CAT_SORT = CATEGORY;
    public final static String USER_SORT = USER;
    public final static String COMP_SORT = COMPUTER;
    public final static String SOURCE_SORT = SOURCE;
    public final static String EVENT_SORT = EVENT;
    /**
     * Column order of the table; the model finds each column by matching these same static
     * strings, so both orders always agree.
     */
    String columnNames[] = {DATE, SUMMARY, SOURCE, CATEGORY, USER, COMPUTER, EVENT};
    private Vector listeners = new Vector();
    // cached class of the date/time cells, used to register the renderer
    static Class dateTimeEntryClass;

/** **************************************************************************
 * Builds the view
 ************************************************************************** */
    public LogPanel() {
        // The client is created here but only connected later, when RealDataModel calls initialize
        // during prepareData.
        logVClient = new LogVClient();

        dateform = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
        timeform = (SimpleDateFormat) DateFormat.getTimeInstance();
    }

/** **************************************************************************
 * Add a listener for events
 ************************************************************************** */
    public synchronized void addListViewListener(LogViewListener x) {

        // Listeners get sort events through fireSortChanged in the order they were added.
        listeners.addElement(x);

    }

/** **************************************************************************
 * Loads a class by name
 ************************************************************************** */
    static Class classForName(String s) {
        try {
            // Used to look up the DateTimeEntry class for renderer registration.
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Turns the checked lookup failure into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

/** **************************************************************************
 * View details
 ************************************************************************** */
    public void displayDetails() {
        logRecord = null;
        long hashCode = 0;
        int intHashCode = 0;
        String fileName = null;
        // Only reads the client's file name when no file has been picked.
        if (getSavedFileName() == null) {
            fileName = logVClient.getFileName();
        }
        // View index of the row; compared against theData.length below to decide whether prev and
        // next can move.
        int selectedRow = table.getSelectedRow();
        logRecord = (LogRecord) getSelectedItem();

        if (logRecord != null) {

            // Opens a new dialog for each call, keeping a reference in logDetails so selectNextUp,
            // selectNextDown and setDetailWindow can update it.
            logDetails = new LogDetails(LogVMainPanel.getFrame(), logPanel, logRecord);
            if (selectedRow == 0) {
                logDetails.disablePrev();
            } else {
                logDetails.enablePrev();
            }
            // With 5 rows and row 4 selected, 4 + 1 equals 5, so the last row has no next record
            // and Next is disabled.
            if ((selectedRow + 1) == theData.length) {
                logDetails.disableNext();
            } else {
                logDetails.enableNext();
            }
            logDetails.setLogRecord(logRecord);
            if (logRecord != null) {
                logDetails.setDescription(logRecord);
                logDetails.setData(logRecord);
            }
            logDetails.invalidate();
            logDetails.validate();
            logDetails.setVisible(true);

        }
    }

/** **************************************************************************
 * View Settings
 ************************************************************************** */
    public void displaySettings(LogSettings settings) {
        // Each field is cleared before it is given the client's value.
        settings.numFilesField.setValue(0);
        settings.numFilesField.setValue(logVClient.getLogFilesNum());
        settings.fileSizeField.setValue(0);
        settings.fileSizeField.setValue(logVClient.getSizeLogFile());
        settings.fileTextf.setText("");
        settings.fileTextf.setText(logVClient.getPathLogFile());
        // A switch value other than "on" or "off" leaves the button's current state unchanged.
        if (logVClient.getSwitch().compareTo("on") == 0) {
            settings.sysLogBtn.setSelected(true);
        } else if (logVClient.getSwitch().compareTo("off") == 0) {
            settings.sysLogBtn.setSelected(false);
        }

    }

/** **************************************************************************
 * fire sort event used in property sheet
 ************************************************************************** */
    public void fireSortChanged() {

        // One event carries the view type, order, key column and the full list of sort attributes,
        // and is shared by every listener.
        LogViewEvent logviewevent = new LogViewEvent(this, 0, getViewType(), getSortOrder(), getSortAttribute(), getAvailableSortAttributes());

        for (int i = 0; i < listeners.size(); i++) {
            LogViewListener logviewlistener = (LogViewListener) listeners.elementAt(i);
            logviewlistener.sortChanged(logviewevent);
        }
    }

/** **************************************************************************
 * Available sort attributes
 ************************************************************************** */
    public Vector getAvailableSortAttributes() {
        // Returns the live vector, not a copy; it is empty until prepareData has run.
        return vColumns;
    }

    private boolean getFilterState() {
        return filterOn;
    }

/** **************************************************************************
 * LogFile List
 ************************************************************************** */
    protected String[] getLogFiles() {
        return logVClient.getListOfFiles();
    }

/** **************************************************************************
 * LogVClient
 ************************************************************************** */
    public LogVClient getLogVClient() {
        return logVClient;
    }

/** **************************************************************************
 * Number of item selected
 ************************************************************************** */
    public int getNumSelections() {

        return table.getSelectedRowCount();
    }

/** **************************************************************************
 * Filename
 ************************************************************************** */
    protected String getSavedFileName() {
        return saved_file_name;
    }

/** **************************************************************************
 * select an item
 ************************************************************************** */
    public Object getSelectedItem() {

        // The table allows a single selection only, so the first entry is the whole selection.
        int selectedRows[] = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return null;
        }

        // Maps the sorted view row back to a model row, which is also the matching index in cache.
        return cache.elementAt(tableSorter.convertRowIndexToModel(selectedRows[0]));

    }

    public String getSev(LogRecord aLogRecord) {
        return aLogRecord.getSeverityString();
    }

    public int getSevInt(LogRecord aLogRecord) {
        return aLogRecord.getSeverity();

    }

/** **************************************************************************
 * sort attribute
 ************************************************************************** */
    public String getSortAttribute() {

        // Column identifiers fall back to header values, so this returns the localized column name
        // of the sort column.
        return (String) table.getColumnModel().getColumn(theSortColumn).getIdentifier();
    }

/** **************************************************************************
 * sort order
 ************************************************************************** */
    protected int getSortOrder() {
        // Only two orders are reported; NO_SORT is never returned here.
        if (ascendSort) {
            return ASCEND_SORT;
        } else {
            return DESCEND_SORT;
        }
    }

    public JTable getTable() {
        return table;
    }

    protected int getViewType() {
        return TABLE_VIEW;
    }

/** **************************************************************************
 * Filename
 ************************************************************************** */
    public String get_file_name() {
        return logVClient.getFileName();
    }

/** **************************************************************************
 * number of logs
 ************************************************************************** */
    public int get_num_logs() {
        // The client's count, not the count of loaded rows.
        return logVClient.getRowCount();
    }

    private boolean isFileCurrent() {
        return Filecurrent;
    }

/** **************************************************************************
 * Populate the data table
 ************************************************************************** */
    public void populate() {

        // Needs prepareData to have run first, since dataModel and tableSorter are created there.
        // The grid is rebuilt to exactly one row per cached header, so a shrunk cache leaves no
        // stale rows.
        theData = new Object[cache.size()][dataModel.getMaxColumnCount()];
        for (int i = 0; i < cache.size(); i++) {
            // addLOGRows reads the severity from this shared logRecord field, so it must be set to
            // the same record before each call.
            logRecord = (LogRecord) cache.elementAt(i);
            dataModel.addLOGRows(i, logRecord);
        }
        // Tells the sorter the whole model changed so it rebuilds its index before the sort below.
        tableSorter.tableChanged(new TableModelEvent(dataModel));
        // Re-applies the last chosen column and order so the new data keeps the user's sort.
        tableSorter.sortByColumn(theSortColumn, ascendSort);
        fireSortChanged();
        // Shows numOfLogs, which the caller must have set from the new cache.
        setStatusPanel();

    }

/** **************************************************************************
 * Prepares and sets the data for model
 ************************************************************************** */
    public void prepareData() {
        // Makes setup run only once; later calls do nothing, so the table and listeners are never
        // duplicated.
        if (dataModel != null) {
            return;
        }

        // Constructing the model connects the client and loads the first headers into cache; this
        // must come before the row count below is read from the client.
        dataModel = new RealDataModel(this);

        // retrieve and set the total number of logs
        // that will be display when the log is opened
        if (Filecurrent) {
            // Sets the count for the current file or for the saved file name when another file was
            // picked.
            numOfLogs = logVClient.getRowCount();
        } else {
            String filename = getSavedFileName();
            numOfLogs = logVClient.getRowCount(filename);
        }

        // Clicks on the panel itself clear the selection through ViewMouseListener.
        logPanel.addMouseListener(new ViewMouseListener(this));
        tableSorter = new LogViewerTableSorter(dataModel);
        table = new JTable(tableSorter);

        vColumns.addElement(new String(DATE));
        vColumns.addElement(new String(SUMMARY));
        vColumns.addElement(new String(SOURCE));
        vColumns.addElement(new String(CATEGORY));
        vColumns.addElement(new String(USER));
        vColumns.addElement(new String(COMPUTER));
        vColumns.addElement(new String(EVENT));

        // At most one row is selected at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Registers SeverityRenderer for cells whose class is DateTimeEntry; JTable picks it
        // through getColumnClass, which reports the class of the value in row 0, so the date
        // column gets the severity icon.
        table.setDefaultRenderer(dateTimeEntryClass != null ? dateTimeEntryClass : (dateTimeEntryClass = classForName("com.sun.wbem.apps.logviewer.LogPanel$DateTimeEntry")), new SeverityRenderer(this));
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(false);
        // The listener's setEnabled resolves to this panel, so an empty selection disables the
        // panel.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listselectionevent) {
                ListSelectionModel listselectionmodel = (ListSelectionModel) listselectionevent.getSource();
                if (listselectionmodel.isSelectionEmpty()) {
                    setEnabled(false);
                }
            }
        });
        // Single clicks enable the details controls and double clicks open the details dialog.
        table.addMouseListener(new TblMouseListener(this));

        JTableHeader header = table.getTableHeader();
        // Keeps view and model column indices equal, which theSortColumn and getSortAttribute rely
        // on.
        header.setReorderingAllowed(false);
        header.addMouseListener(new HeaderMouseListener(this));

        scroller = new JScrollPane(table);
        setLayout(new BorderLayout());
        add("Center", scroller);
        setBackground(Color.white);
    }

/** **************************************************************************
 * Refresh the View table
 ************************************************************************** */
    public void refresh() {
        // Empties the old vector before the reference below is replaced.
        if (cache.size() > 0) {
            cache.removeAllElements();
        }
        // retrieve the filename
        String fileName = logVClient.getFileName();
        String savedFileName = getSavedFileName();
        // Four cases from the two flags: filtered or not, and current file or saved file. The
        // current file is queried with an empty name for filtered headers and by name otherwise.
        if ((getFilterState()) && (isFileCurrent())) {
            //get headers for filtered data for current file
            cache = logVClient.getFilteredRowHeaders("", logVFilter);
            LogVMainPanel.instance().setContents(fileName);


        } else if ((getFilterState()) && (!isFileCurrent())) {
            // Filtered headers of the file picked in setSelectedFile.
            cache = logVClient.getFilteredRowHeaders(savedFileName, logVFilter);

                LogVMainPanel.instance().setContents(savedFileName);

        } else if (!(getFilterState()) && (isFileCurrent())) {
            //get headers for new data for current file
            cache = logVClient.getRowHeaders();
            LogVMainPanel.instance().setContents(fileName);
            LogVMainPanel.instance().invalidate();
            LogVMainPanel.instance().validate();
            LogVMainPanel.instance().repaint();

        } else if (!(getFilterState()) && !(isFileCurrent())) {
            //get headers for non-current file
            cache = logVClient.getSelectedFileHeaders(savedFileName);
            LogVMainPanel.instance().setContents(savedFileName);


            // Re-lays out the content bar so the new file name shows.
            LogVMainPanel.instance().getContentBar().invalidate();
            LogVMainPanel.instance().getContentBar().validate();
            LogVMainPanel.instance().getContentBar().repaint();
            LogVMainPanel.instance().invalidate();
            LogVMainPanel.instance().validate();
            LogVMainPanel.instance().repaint();
        }
        // The count must be set before populate, since populate updates the status bar with it.
        numOfLogs = cache.size();
        populate();
        // Re-lays out the toolbar and main panel after the table data changed.
        LogVMainPanel.instance().getTBar().invalidate();
        LogVMainPanel.instance().getTBar().validate();
        LogVMainPanel.instance().getTBar().repaint();
        LogVMainPanel.instance().invalidate();
        LogVMainPanel.instance().validate();
        LogVMainPanel.instance().repaint();

        //get a handle on the buttons and menu items we need to set
        AbstractButton filterBtn =
                LogVMainPanel.instance().getTBar().getFilterBtn();
        AbstractButton refreshBtn =
                LogVMainPanel.instance().getTBar().getRefreshBtn();
        AbstractButton propBtn = LogVMainPanel.instance().getTBar().getPropBtn();

        LogVMenuBar mb = LogVMainPanel.instance().getMB();

        // The returned menus are not used; the items are fetched directly below.
        mb.getActionMenu();

        mb.getViewMenu();

        JMenuItem backupLogMenuItem = mb.getBackupLogMenuItem();

        JMenuItem deleteLogMenuItem = mb.getDeleteLogMenuItem();

        JMenuItem logSettingsMenuItem = mb.getLogSettingsMenuItem();

        //if the file we refreshed from is the currentFile, activate the
        //menu items and buttons so that they can be used
        if (isFileCurrent()) {
            backupLogMenuItem.setEnabled(true);

            logSettingsMenuItem.setEnabled(true);

            propBtn.setEnabled(true);
            filterBtn.setEnabled(true);
            refreshBtn.setEnabled(true);

        }

    }

/** **************************************************************************
 * Clear the cache and repopulate the view table
 ************************************************************************** */
    public void refresh(String filename) {

        // Empties the cache and repopulates, leaving an empty table and a zero-row grid.
        if (cache.size() > 0) {
            cache.removeAllElements();
        }

        populate();
        String fileName = logVClient.getFileName();

    }

    private void saveSelectedFileName(String s) {
        saved_file_name = s;
    }

/** **************************************************************************
 * Move to next item in the tables
 ************************************************************************** */
    public void selectNextDown() {
        // Checked before moving: from row 3 of 5 the move lands on row 4, the last, so 3 + 2
        // equals 5 disables Next. Needs displayDetails to have created logDetails.
        if ((table.getSelectedRow() + 2) == theData.length) {
            logDetails.disableNext();
        } else {
            logDetails.enableNext();
        }

        // In single selection mode adding an interval replaces the old selection, so this moves
        // the selection down one row.
        table.addRowSelectionInterval(table.getSelectedRow() + 1, table.getSelectedRow() + 1);
        table.requestFocus();
        setDetailWindow();
    }

/** **************************************************************************
 * Move to prev item in the tables
 ************************************************************************** */
    public void selectNextUp() {
        // From row 1 the move lands on row 0, the first, so Prev is disabled.
        if ((table.getSelectedRow()) == 1) {
            logDetails.disablePrev();
        } else {
            logDetails.enablePrev();
        }

        // Moves the selection up one row and then reloads the dialog from the new row.
        table.addRowSelectionInterval(table.getSelectedRow() - 1, table.getSelectedRow() - 1);
        table.requestFocus();
        setDetailWindow();
    }

/** **************************************************************************
 * Set details
 ************************************************************************** */
    public void setDetailWindow() {
        // Reloads the open details dialog from the selected row; nothing happens if no dialog has
        // been opened.
        String fileName = logVClient.getFileName();
        int intHashCode;
        logRecord = null;
        long hashCode = 0;
        intHashCode = 0;
        logRecord = (LogRecord) getSelectedItem();

        if (logDetails != null) {
            logDetails.setLogRecord(logRecord);
            // Assumes a row is selected; getSelectedItem returns null on an empty selection.
            intHashCode = (int) logRecord.getHashCode();
            logDetails.setDescription(logRecord);
            logDetails.setData(logRecord);
        }

    }

    private void setFileState(boolean fileStatus) {
        Filecurrent = fileStatus;
    }

    private void setFilterState(boolean filterStatus) {
        filterOn = filterStatus;
    }

/** **************************************************************************
 * Fill the cache with the filtered headers
 ************************************************************************** */
    public void setFilteredCache() {
        if (cache.size() > 0) {
            cache.removeAllElements();
        }
        if (isFileCurrent()) {
            // An empty name asks the client for the current file; otherwise the saved file name is
            // used.
            cache = logVClient.getFilteredRowHeaders("", logVFilter);
            numOfLogs = cache.size();
        } else {
            String filename = getSavedFileName();
            cache = logVClient.getFilteredRowHeaders(filename, logVFilter);
            numOfLogs = cache.size();
        }
        // Later refresh calls keep using the filter until the flag is cleared.
        filterOn = true;
    }

/** **************************************************************************
 * Set the selected file
 ************************************************************************** */
    public void setSelectedFile(String file_name) {
        // Fetches every control first because both branches below set most of them.
        AbstractButton filterBtn =
                LogVMainPanel.instance().getTBar().getFilterBtn();
        AbstractButton refreshBtn =
                LogVMainPanel.instance().getTBar().getRefreshBtn();
        AbstractButton propBtn = LogVMainPanel.instance().getTBar().getPropBtn();

        LogVMenuBar mb = LogVMainPanel.instance().getMB();

        mb.getActionMenu();

        mb.getViewMenu();

        JMenuItem backupLogMenuItem = mb.getBackupLogMenuItem();

        JMenuItem deleteLogMenuItem = mb.getDeleteLogMenuItem();

        JMenuItem logSettingsMenuItem = mb.getLogSettingsMenuItem();

        JMenuItem logFilterMenuItem = mb.getLogFilterMenuItem();

        JMenuItem refreshMenuItem = mb.getRefreshMenuItem();
        if (cache.size() > 0) {
            cache.removeAllElements();
        }
        // Loads the headers of the named file, stores the name for later refreshes and sets the
        // count; the caller still has to populate.
        cache = logVClient.getSelectedFileHeaders(file_name);
        saveSelectedFileName(file_name);
        numOfLogs = cache.size();
        // The exact name of the client's current file marks it current: backup and refresh are
        // enabled and delete disabled. Any other file can be deleted but not backed up, refreshed
        // or shown in the properties view.
        if (file_name.compareTo(logVClient.getFileName()) == 0) {
            setFileState(true);
            deleteLogMenuItem.setEnabled(false);
            backupLogMenuItem.setEnabled(true);

            logFilterMenuItem.setEnabled(true);

            refreshMenuItem.setEnabled(true);
            logSettingsMenuItem.setEnabled(false);
            propBtn.setEnabled(true);
            filterBtn.setEnabled(true);
            refreshBtn.setEnabled(true);

        } else {
            setFileState(false);
            deleteLogMenuItem.setEnabled(true);
            backupLogMenuItem.setEnabled(false);

            logFilterMenuItem.setEnabled(true);

            refreshMenuItem.setEnabled(false);
            logSettingsMenuItem.setEnabled(false);
            propBtn.setEnabled(false);
            filterBtn.setEnabled(true);
            refreshBtn.setEnabled(false);

        }
    }

/** **************************************************************************
 * Settings
 ************************************************************************** */
    public void setSettings() {
        // Only pushes settings once a settings dialog has been set on the public field.
        if (logsettings != null) {
            logVClient.setProps(logsettings);
        }
    }

    public void setStatusPanel() {
        LogVMainPanel.instance().setStatusBar(numOfLogs);
    }

/** **************************************************************************
 * Sort table in ascending order
 ************************************************************************** */
    public void sortAscending() {

        // Changes only the order; the key column stays as last chosen.
        ascendSort = true;
        tableSorter.sortByColumn(theSortColumn, ascendSort);
        fireSortChanged();
    }

/** **************************************************************************
 * sort table by attribute
 ************************************************************************** */
    public void sortByAttribute(String s) {
        try {
            // Throws IllegalArgumentException when no column has that name.
            theSortColumn = table.getColumnModel().getColumnIndex(s);
            tableSorter.sortByColumn(theSortColumn, ascendSort);
            fireSortChanged();
        } catch (Exception exception) {
            // On failure the old sort column stays, and listeners are still told the current sort
            // state.
            fireSortChanged();
        }
    }

/** **************************************************************************
 * Sort table in descending order
 ************************************************************************** */
    public void sortDescending() {

        ascendSort = false;
        tableSorter.sortByColumn(theSortColumn, ascendSort);
        fireSortChanged();
    }

    /**
     * Date column value: holds the severity for the icon and the Date for sorting, and shows the
     * formatted text.
     */
    private class DateTimeEntry {

        String severity = null;
        Date date = null;
        String datestring = null;
        String timestring = null;

        public DateTimeEntry(String s, Date date1) {
            severity = null;
            date = null;
            datestring = null;
            timestring = null;
            severity = s;
            date = date1;
            // Formats once with the panel's short date and default time formats, so later format
            // changes don't alter entries already built.
            datestring = dateform.format(date1);
            timestring = timeform.format(date1);
        }

        public String getSeverity() {
            return severity;
        }

        public Date get_date() {
            return date;
        }

        public String toString() {
            // Shows date and time separated by two spaces.
            return new String(datestring + "  " + timestring);
        }
    }

    /**
     * Draws date cells as formatted text with an icon chosen from the entry's severity.
     */
    private static class SeverityRenderer extends DefaultTableCellRenderer {
  private final LogPanel owner;

        ImageIcon warningIcon;
        ImageIcon errorIcon;
        ImageIcon infoIcon;

        public SeverityRenderer(LogPanel panel) {
            super();

            owner = panel;

            // Icons are loaded once per renderer through the main panel and reused for every cell.
            warningIcon = LogVMainPanel.instance().
                    loadImageIcon(I18N.loadString("WarnGif"), "Warning");

            errorIcon = LogVMainPanel.instance().
                    loadImageIcon(I18N.loadString("ErrorGif"), "Error");

            infoIcon = LogVMainPanel.instance().
                    loadImageIcon(I18N.loadString("LogInfoGif"), "Information");

        }

        public void setIcon(String s) {

            // Any severity other than WARNING, ERROR or INFO is shown with the error icon.
            if (s.equals("WARNING")) {
                setIcon(warningIcon);
            } else if (s.equals("ERROR")) {
                setIcon(errorIcon);
            } else if (s.equals("INFO")) {
                setIcon(infoIcon);
            } else {
                setIcon(errorIcon);
            }

        }

        protected void setValue(Object obj) {
            // Null and any value that is not a DateTimeEntry both end with blank text.
            if (obj == null) {
                setText("");
            }
            if (obj instanceof LogPanel.DateTimeEntry) {
                setText(((LogPanel.DateTimeEntry) obj).toString());
                setIcon(((LogPanel.DateTimeEntry) obj).getSeverity());
            } else {
                setText("");
            }
        }
    }

    static class ViewMouseListener extends MouseAdapter {
 private final LogPanel owner;

        ViewMouseListener(LogPanel panel) {

            owner = panel;
        }

        public void mousePressed(MouseEvent mouseevent) {

            // A popup trigger does nothing here.
            if (mouseevent.isPopupTrigger()) {
                LogPanel logpanel = owner.logPanel;

                return;
            }

            if (SwingUtilities.isLeftMouseButton(mouseevent)) {

                // A left click on the panel drops the selection and turns off the details menu
                // item and toolbar button, since no record is left to show.
                owner.table.clearSelection();

                LogVMainPanel main_panel = LogVMainPanel.instance();
                LogVMenuBar menu_bar = main_panel.getMB();

                JMenuItem menuItem = menu_bar.getLogDetailsMenuItem();

                AbstractButton propBtn = LogVMainPanel.instance().
                        getTBar().getPropBtn();

                menuItem.setEnabled(false);
                propBtn.setEnabled(false);
            }
        }

        public void mouseReleased(MouseEvent mouseevent) {
            if (mouseevent.isPopupTrigger()) {
                return;
            } else {
                return;
            }

        }
    }

    static class TblMouseListener extends MouseAdapter {
 private final LogPanel owner;

        TblMouseListener(LogPanel panel) {

            owner = panel;
        }

        public void mousePressed(MouseEvent mouseevent) {
            Point point = mouseevent.getPoint();
            int row = owner.table.rowAtPoint(point);
            int col = owner.table.columnAtPoint(point);
            LogVMenuBar menuBar;
            LogVMainPanel main_panel = LogVMainPanel.instance();
            menuBar = main_panel.getMB();
            menuBar.getViewMenu();

            JMenuItem menuItem = LogVMainPanel.instance().getMB().getLogDetailsMenuItem();

            // A double click opens the details dialog for the row the first press selected.
            if (mouseevent.getClickCount() == 2) {
                owner.displayDetails();
            }


            // A single press enables the details toolbar button and menu item.
            if (mouseevent.getClickCount() == 1) {
                // enable the logDetails button in the ToolBar
                LogVMainPanel.instance().getTBar().getPropBtn().setEnabled(true);

                menuItem.setEnabled(true);


            } // if single click
        } // end mousePressed()

        public void mouseReleased(MouseEvent mouseevent) {
            if (mouseevent.isPopupTrigger()) {

                return;
            } else {
                return;
            }


        }
    }

    /**
     * Serves theData to the sorter and table, and its constructor connects the panel's client and
     * loads the first headers.
     */
    static class RealDataModel extends AbstractTableViewModel {
        private final LogPanel owner;

        public RealDataModel(LogPanel panel) {
            owner = panel;
            // Connects the client before any query; prepareData depends on this order.
            owner.cc = LogViewer.main_instance().getCIMClient();
            owner.logVClient.initialize(owner.cc);
            owner.cache = owner.logVClient.getRowHeaders();
            owner.Filecurrent = true;
            owner.filterOn = false;
            // Starts with zero rows so the table can be built before populate runs.
            owner.theData = new Object[0][getMaxColumnCount()];

        }

        public void addLOGRows(int row, LogRecord record) {
            int col = getColumnModelIndex(DATE);
            // The severity comes from the panel's shared logRecord field, which populate sets to
            // this same record just before the call.
            DateTimeEntry entry = owner.new DateTimeEntry(owner.getSev(owner.logRecord),
                    record.getDate());
            owner.theData[row][col] = entry;

            col = getColumnModelIndex(USER);
            owner.theData[row][col] = record.getUserName();

            col = getColumnModelIndex(SUMMARY);
            owner.theData[row][col] = record.getSummaryMesg(false);

            col = getColumnModelIndex(SOURCE);
            owner.theData[row][col] = record.getAppName();

            col = getColumnModelIndex(CATEGORY);
            owner.theData[row][col] = record.getCategoryString();

            col = getColumnModelIndex(COMPUTER);
            owner.theData[row][col] = record.getClientHostName();

            col = getColumnModelIndex(EVENT);
            owner.theData[row][col] = record.getEventId();

        }


        public Class getColumnClass(int col) {
            try {
                // The class of the row-0 value picks the renderer for the whole column.
                return owner.theData[0][col].getClass();
            } catch (NullPointerException e) {
                Object aobj[][] = owner.theData;
                Object aobj1[] = owner.theData[0];
                Object obj = owner.theData[0][col];
                throw e;
            }
        }

        public int getColumnCount() {
            // Matches the seven entries in columnNames.
            return 7;
        }

        public int getColumnModelIndex(String s) {
            // Linear search by exact string match; returns -1 when the name is not a column.
            for (int i = 0; i < getMaxColumnCount(); i++) {
                if (s.compareTo(owner.columnNames[i]) == 0) {
                    return i;
                }
            }

            return -1;
        }

        public String getColumnName(int i) {
            return owner.columnNames[i];
        }

        public Object getDateValueAt(int i, int j) throws Exception {
            // Only the date column holds DateTimeEntry values; other columns are rejected with an
            // exception.
            if (j != getColumnModelIndex(DATE)) {
                throw new Exception();
            }
            try {
                DateTimeEntry datetimeentry = (DateTimeEntry) owner.theData[i][j];
                return datetimeentry.get_date();
            } catch (Exception exception) {
                throw exception;
            }
        }

        public int getMaxColumnCount() {
            return owner.columnNames.length;
        }

        public int getRowCount() {
            return owner.theData.length;
        }

        public Object getValueAt(int i, int j) {
            // An empty grid reports null instead of indexing.
            if (owner.theData.length == 0) {
                return null;
            } else {
                return owner.theData[i][j];
            }
        }
    }

} // LogPanel
