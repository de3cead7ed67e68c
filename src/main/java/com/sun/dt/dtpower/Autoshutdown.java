/*
 * Builds a Swing frame for editing an automatic shutdown schedule: a start and end time of day, an
 * idle duration and a restart option. The main constructor splits minutes-since-midnight values
 * into hour, minute and morning fields and fills the controls. Only after that does it register
 * one SymAction listener, which routes every control's events to a handler for that control.
 * Handlers parse the typed text, update the fields and set edited. OK commits any pending time
 * text and sets saveEdits, while Cancel clears it. Results are exposed through acceptEdits,
 * isEdited and the getters.
 */
package com.sun.dt.dtpower;

import com.lanretro.itools.awt.GridBagConstraintsD;
import com.lanretro.itools.javax.swing.borders.EmptyBorder;
import com.lanretro.itools.javax.swing.borders.TitledBorder;
import com.lanretro.itools.javax.swing.models.StringComboBoxModel;
import com.lanretro.itools.javax.swing.models.StringListModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import symantec.itools.awt.shape.HorizontalLine;

/**
 * Closing through the window button goes through SymWindow, because the main constructor sets
 * DO_NOTHING_ON_CLOSE.
 */
public class Autoshutdown extends JFrame {

    /**
     * Start of the idle-check interval in 24-hour form; startIsMorning is true for hours 0 to 11.
     */
    int         startHour;
    int         startMin;
    boolean     startIsMorning;

    /**
     * End of the interval, kept under the same rules as the start fields; the restart label is
     * built from these values.
     */
    int         endHour;
    int         endMin;
    boolean     endIsMorning;

    /**
     * Idle duration in minutes; besides the constructor, only idleComboBox_actionPerformed assigns
     * it.
     */
    int         idleMin;
    boolean     wakeupEnabled = false;
    /**
     * Set by any successful parse or checkbox click; while it is true, the window close button
     * refuses to close the frame.
     */
    boolean     edited = false;
    /**
     * True only after OK; acceptEdits requires both this and edited.
     */
    boolean     saveEdits = false;
    /**
     * Stored from the constructor and returned unchanged by getStatefileDirectory; nothing else in
     * this class reads it.
     */
    String      statefileDir;
    /**
     * Editor component of idleComboBox, kept so SymAction can recognise action events that come
     * from the typed duration.
     */
    JTextField  idleTextField;

    /**
     * Short, locale-dependent time format shared by both time fields for parsing and display; only
     * hour and minute are ever shown.
     */
    DateFormat  dateformat = DateFormat.getTimeInstance(DateFormat.SHORT);
    private final static String           HELPSET = "help/PwrGUI.hs";
    /**
     * Shared by every instance once created; stays null until a help set loads successfully.
     */
    private static HelpBroker             helpBroker;

    static ResourceBundle resource = ResourceFactory.getResources();

    /**
     * Guards addNotify so the insets adjustment is applied only once.
     */
    boolean frameSizeAdjusted = false;

    /**
     * Adds no components and registers no listeners, so a frame built this way stays empty.
     */
    public Autoshutdown() {
    }

    /**
     * startTime and endTime are minutes since midnight; capable decides whether the restart
     * checkbox can be used at all.
     */
    public Autoshutdown(int startTime, int endTime, int idleMinutes, String dir, boolean enabled, boolean capable) {

        super();
        // The close button does nothing by itself; SymWindow decides whether to close, so unsaved
        // edits can keep the frame open.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());
        setSize(388,281);
        // The frame starts hidden; showing it is left to the caller.
        setVisible(false);
        instructionsPanel.setLayout(new GridBagLayout());

        getContentPane().add(instructionsPanel, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(10,10,5,10), 0, 0));
        instructionsTextArea.setText(resource.getString("Autoshutdown Instructions"));
        instructionsTextArea.setLineWrap(true);
        instructionsTextArea.setBorder(emptyBorder1);
        instructionsTextArea.setEditable(false);

        instructionsTextArea.setWrapStyleWord(true);
        instructionsPanel.add(instructionsTextArea, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0), 0, 0));
        // Matching the panel background makes the read-only text area look like plain label text.
        instructionsTextArea.setBackground(instructionsPanel.getBackground());

        settingsPanel.setBorder(titledBorder1);
        settingsPanel.setLayout(new GridBagLayout());

        getContentPane().add(settingsPanel, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.5, 10, 2, new Insets(0,10,5,10), 0, 0));
        settingsPanel.setForeground(new Color(102,102,153));

        JPanel5.setLayout(new GridBagLayout());

        settingsPanel.add(JPanel5, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(0,10,0,0), 0, 0));
        JLabel4.setText(resource.getString("Shut Down Computer If Idle Between:"));
        JPanel5.add(JLabel4, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 17, 2, new Insets(0,5,5,0), 0, 0));

        JPanel6.setLayout(new GridBagLayout());

        settingsPanel.add(JPanel6, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,0,0), 0, 0));

        JPanel6.add(startTimeField, new GridBagConstraintsD(-1, -1, 1, 1, 0.2, 0.0, 10, 2, new Insets(0,15,0,0), 0, 0));
        andLabel.setText(resource.getString("and"));
        JPanel6.add(andLabel, new GridBagConstraintsD(-1, -1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0,10,0,10), 0, 0));
        JPanel6.add(endTimeField, new GridBagConstraintsD(-1, -1, 1, 1, 0.2, 0.0, 10, 2, new Insets(0,0,0,15), 0, 0));
        JPanel7.setLayout(new GridBagLayout());

        settingsPanel.add(JPanel7, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 17, 0, new Insets(0,0,0,0), 0, 0));
        // Placeholder text; setWakeupText replaces it with the localized end time later in this
        // constructor.
        wakeupCheckBox.setText("Restart.");
        wakeupCheckBox.setActionCommand("Restart.");
        JPanel7.add(wakeupCheckBox, new GridBagConstraintsD(-1, -1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0,15,0,0), 0, 0));
        idleTimeLabel.setText(resource.getString("Shutdown During This Interval If Idle For:"));
        settingsPanel.add(idleTimeLabel, new GridBagConstraintsD(-1, -1, -1, 1, 0.0, 0.0, 17, 0, new Insets(0,10,0,5), 0, 0));
        idleComboBox.setModel(idleComboBoxModel);
        // Editable so the user can type a duration that is not in the preset list.
        idleComboBox.setEditable(true);
        settingsPanel.add(idleComboBox, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(0,0,10,10), 0, 0));
        ((javax.swing.border.TitledBorder) titledBorder1).setTitle(resource.getString("Shutdown Criteria:"));
String[] tempString;


// Eight preset durations from 15 minutes to 6 hours, each a number followed by the localized unit
// word, e.g. "30 " plus the Minute resource.
tempString = new String[8];
tempString[0] = (new StringBuffer("15 ")).append(resource.getString("Minute")).toString();
tempString[1] = (new StringBuffer("30 ")).append(resource.getString("Minute")).toString();
tempString[2] = (new StringBuffer("45 ")).append(resource.getString("Minute")).toString();
tempString[3] = (new StringBuffer("1 ")).append(resource.getString("Hour")).toString();
tempString[4] = (new StringBuffer("2 ")).append(resource.getString("Hour")).toString();
tempString[5] = (new StringBuffer("3 ")).append(resource.getString("Hour")).toString();
tempString[6] = (new StringBuffer("4 ")).append(resource.getString("Hour")).toString();
tempString[7] = (new StringBuffer("6 ")).append(resource.getString("Hour")).toString();
((StringListModel)idleComboBoxModel).setItems(tempString);
        // If the bevel style change is vetoed, it is ignored and the line keeps its default look.
        try {
            horizontalLine1.setBevelStyle(0);
        } catch (PropertyVetoException e) { // Skip it
        }
        getContentPane().add(horizontalLine1, new GridBagConstraintsD(-1, -1, 0, 1, 1.0, 0.0, 10, 2, new Insets(5,10,5,10), 0, 0));
        buttonPanel.setLayout(new GridBagLayout());

        getContentPane().add(buttonPanel, new GridBagConstraintsD(-1, -1, 0, 1, 0.0, 0.0, 13, 0, new Insets(0,0,10,15), 0, 0));
        okButton.setText(resource.getString("OK Button"));
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton, new GridBagConstraintsD(-1, -1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0,0,0,5), 0, 0));
        cancelButton.setText(resource.getString("Cancel Button"));
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton, new GridBagConstraintsD(-1, -1, 1, 1, 0.0, 0.0, 10, 0, new Insets(0,0,0,5), 0, 0));
        helpButton.setText(resource.getString("Help Button"));
        helpButton.setActionCommand("Help");
        buttonPanel.add(helpButton, new GridBagConstraintsD(-1, -1, 0, 1, 0.0, 0.0, 10, 0, new Insets(0,0,0,0), 0, 0));

        TimeConverter tc = new TimeConverter();
        // Hours wrap past midnight: startTime 1290 gives 1290/60 = 21 and 1290%60 = 30, i.e. 21:30
        // and not morning; 1500 would give 25%24 = 1, i.e. 1:00.
        startHour = startTime/60%24;
        startMin = startTime%60;
        startIsMorning = (startHour < 12) ? true : false;

        endHour  = endTime/60%24;
        endMin = endTime%60;
        endIsMorning = (endHour < 12) ? true : false;

        idleMin = idleMinutes;
        statefileDir = dir;
        wakeupEnabled = enabled;

        startTimeField.setText(tc.construct12HourTime(startHour, startMin));
        endTimeField.setText(tc.construct12HourTime(endHour, endMin));
        // The box is usable only when capable and shown as selected only when both flags are true,
        // yet wakeupEnabled keeps the enabled argument either way.
        wakeupCheckBox.setEnabled(capable);
        wakeupCheckBox.setSelected(capable && enabled);

        // The combo is set before any listener is registered below, so this initial selection
        // cannot reach a handler or set edited.
        tc.setComboDuration(idleMin*60, idleComboBox);
        setWakeupText();

        //Register listeners
        SymAction lSymAction = new SymAction();

        // One SymAction instance serves every control and dispatches on the event source.
        idleComboBox.addActionListener(lSymAction);
        wakeupCheckBox.addActionListener(lSymAction);
        startTimeField.addActionListener(lSymAction);
        endTimeField.addActionListener(lSymAction);
        okButton.addActionListener(lSymAction);
        helpButton.addActionListener(lSymAction);
        cancelButton.addActionListener(lSymAction);


        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);

        // The editor's own action events are routed through SymAction as well; its component is
        // saved so SymAction can tell them apart from the combo's events.
        ComboBoxEditor cbEditor = idleComboBox.getEditor();
        cbEditor.addActionListener(lSymAction);
        idleTextField = (JTextField) cbEditor.getEditorComponent();

        setTitle(resource.getString("Autoshutdown Title"));
    }

    /**
     * Chains to the empty no-argument constructor, so only the title is set.
     */
    public Autoshutdown(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * Called by SymWindow: with unsaved edits it only shows a message and the frame stays open;
     * otherwise it hides and releases the frame.
     */
    void Autoshutdown_windowClosing(WindowEvent event) {
        if (edited) {
            JOptionPane.showMessageDialog(this, resource.getString("Unsaved Autoshutdown Dialog") );
        } else {
            setVisible(false);
            dispose();
        }
    }

    /**
     * True only when something changed and OK was pressed; Cancel or a plain close yields false.
     */
    boolean acceptEdits() {
        return edited && saveEdits;
    }

    JPanel instructionsPanel = new JPanel();
    JTextArea instructionsTextArea = new JTextArea();
    JPanel settingsPanel = new JPanel();
    JPanel JPanel5 = new JPanel();
    JLabel JLabel4 = new JLabel();
    JPanel JPanel6 = new JPanel();
    JTextField startTimeField = new JTextField();
    JLabel andLabel = new JLabel();
    JTextField endTimeField = new JTextField();
    JPanel JPanel7 = new JPanel();
    JCheckBox wakeupCheckBox = new JCheckBox();
    JLabel idleTimeLabel = new JLabel();
    JComboBox idleComboBox = new JComboBox();
    TitledBorder titledBorder1 = new TitledBorder();
    StringComboBoxModel idleComboBoxModel = new StringComboBoxModel();
    HorizontalLine horizontalLine1 = new HorizontalLine();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton helpButton = new JButton();
    EmptyBorder emptyBorder1 = new EmptyBorder();

    /**
     * The size set earlier is treated as the client area. Once the peer exists and the insets are
     * known, the frame grows by the insets and any menu bar height. For example, 388x281 with
     * insets of 23 at the top and 4 on the other sides becomes 396x308.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // Later calls skip the adjustment so the frame does not keep growing each time a peer is
        // created.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height + menuBarHeight);
    }

    /**
     * Leaves edited as it is; saveEdits false alone makes acceptEdits return false.
     */
    void cancelButton_actionPerformed(ActionEvent event) {
        saveEdits = false;
        setVisible(false);
        dispose();
    }

    /**
     * Parses the typed end time; on success it updates endHour, endMin and endIsMorning and marks
     * edited.
     */
    void endTimeField_actionPerformed(ActionEvent event) {
        String timeString = endTimeField.getText();
        Date date = null;
        GregorianCalendar gc = new GregorianCalendar();

        // Lenient parsing lets out-of-range fields roll over into the next unit rather than
        // failing.
        dateformat.setLenient(true);
        try {
            date = dateformat.parse(timeString);
            gc.setTime(date);
            endHour = gc.get(Calendar.HOUR_OF_DAY);
            endMin = gc.get(Calendar.MINUTE);
            endIsMorning = ((gc.get(Calendar.AM_PM)) == Calendar.AM) ? true : false;
            edited = true;
        } catch (ParseException e) {
            // On failure the fields keep their previous values; the message shows 17:30 in the
            // current format as an example, e.g. 5:30 PM in a US locale.
            endTimeField.getToolkit().beep();
            gc.set(Calendar.HOUR_OF_DAY, 17);
            gc.set(Calendar.MINUTE, 30);
            JOptionPane.showMessageDialog(this, resource.getString("Invalid format or value for End Time.") + "\n" + 
                    resource.getString("Ex: ") + dateformat.format(gc.getTime()));
        }

        // Both paths rewrite the field from the stored values, so bad text is replaced by the last
        // good time and good text is normalized to the standard format.
        gc.set(Calendar.HOUR_OF_DAY, endHour);
        gc.set(Calendar.MINUTE, endMin);
        endTimeField.setText(dateformat.format(gc.getTime()));
        // The restart label shows the end time, so it is refreshed here; the start handler does
        // not call this.
        setWakeupText();

    }

    /**
     * Converts endHour to 12-hour form, e.g. 17 becomes 5 with endIsMorning false, then lets
     * TimeConverter turn it into minutes since midnight.
     */
    int getEndMinutes() {
        int hours12 = endHour >= 12 ? endHour - 12 : endHour;
        return TimeConverter.convert12HourTimeToMinutesSinceMidnight(hours12, endMin, endIsMorning);
    }

    //  Returns the duration (in minutes) before shutdown
    int getIdleMinutes() {
        return idleMin;
    }

        //  Gets the beginning of the interval during which idle checking takes place.
        //  Return time in minutes after 12 am.
        //  NOTE: if the start time is 1:30 am, 3:30 am," 2:15 pm, 9:20 pm or 11:34 pm,
        //        the method will return 90, 210, 855,1280, or 1414.

    int getStartMinutes() {
        int hours12 = startHour >= 12 ? startHour - 12 : startHour;     //convert to 12 hour form
        return TimeConverter.convert12HourTimeToMinutesSinceMidnight(hours12, startMin, startIsMorning);

    }

    String getStatefileDirectory() {
        return statefileDir;
    }

    /**
     * The broker is static. It is created on first use and then shared by every window. If the
     * help set cannot be loaded, a message is shown and no help is displayed.
     */
    void helpButton_actionPerformed(ActionEvent event) {

        // Loading is tried only while no broker exists; a failure returns before the assignment,
        // so the next click tries again.
        if (helpBroker == null) {
        try
        {
           
             URL helpURL = HelpSet.findHelpSet(null, HELPSET);
             HelpSet helpSet = new HelpSet(null, helpURL);
             helpBroker = helpSet.createHelpBroker();
        }
        catch (Exception e)
        {
             System.out.println( (new StringBuffer(resource.getString("Could not find help set file: "))).append(HELPSET).toString());
             JOptionPane.showMessageDialog(this, resource.getString("Could not find help set file: ") + HELPSET);
             return;
        }
        }
        helpBroker.setDisplayed(true);

    }

    /**
     * The selected text is parsed by TimeConverter and its totalMinutes becomes idleMin; on a
     * parse failure, idleMin and edited stay unchanged.
     */
    void idleComboBox_actionPerformed(ActionEvent event) {
        String idleTimeString = (String)idleComboBox.getSelectedItem();
        TimeConverter tc = new TimeConverter();
        if (tc.parseDuration(idleTimeString)) {
            idleMin = tc.totalMinutes;
            edited = true;
        } else {
            JOptionPane.showMessageDialog(this, "Invalid format for duration");
            return;
        }

    }

    /**
     * Passes the current idleMin in seconds so that re-entering the same duration does not mark
     * edited.
     */
    void idleTextField_actionPerformed(ActionEvent event) {
        JTextField textField = (JTextField) event.getSource();
        updateComboTime(idleComboBox, textField, idleMin * 60);
    }

    boolean isEdited() {
        return edited;
    }

    boolean isWakeupEnabled() {
        return wakeupEnabled;
    }

    //  main entry point for debugging.  Set Auto visible to true for testing.
    static public void main( String args[] ) {      
        // Uses the no-argument constructor, so the window shows no controls.
        Autoshutdown Auto = new Autoshutdown( );
              
        Auto.setVisible(true);
    }

    /**
     * Commits text typed into the time fields without pressing Enter by calling their handlers
     * with synthetic events. A parse error there shows its message and keeps the old value, but OK
     * still closes. Because a successful parse sets edited even for an unchanged time, OK with
     * valid fields makes acceptEdits true.
     */
    void okButton_actionPerformed(ActionEvent event) {
        //save all of the "last minute" changes for any of the "incomplete" component text entries
        startTimeField_actionPerformed(new ActionEvent(startTimeField, ActionEvent.ACTION_PERFORMED, "entryComplete"));
        endTimeField_actionPerformed(new ActionEvent(endTimeField, ActionEvent.ACTION_PERFORMED, "entryComplete"));

        saveEdits = true;
        setVisible(false);
        dispose();

    }

    /**
     * Builds the restart label from the current end time in the shared short format.
     */
    void setWakeupText() {
        GregorianCalendar gc = new GregorianCalendar();

        gc.set(Calendar.HOUR_OF_DAY, endHour);
        gc.set(Calendar.MINUTE, endMin);

        wakeupCheckBox.setText(resource.getString("Restart at ") + dateformat.format(gc.getTime()));

    }

    /**
     * Same parse, fallback and rewrite steps as endTimeField_actionPerformed, applied to the start
     * fields; the restart label does not use the start time.
     */
    void startTimeField_actionPerformed(ActionEvent event) {
        String timeString = startTimeField.getText();
        Date date = null;
        GregorianCalendar gc = new GregorianCalendar();

        dateformat.setLenient(true);
        try {
            date = dateformat.parse(timeString);
            gc.setTime(date);
            startHour = gc.get(Calendar.HOUR_OF_DAY);
            startMin = gc.get(Calendar.MINUTE);
            startIsMorning = ((gc.get(Calendar.AM_PM)) == Calendar.AM) ? true : false;
            edited = true;
        } catch (ParseException e) {
            startTimeField.getToolkit().beep();
            gc.set( Calendar.HOUR_OF_DAY, 17);
            gc.set( Calendar.MINUTE, 30);
            JOptionPane.showMessageDialog(this, resource.getString("Invalid format or value for Start Time.") + "\n" +
                                          resource.getString("Ex: ") + dateformat.format(gc.getTime()));
        }

        gc.set(Calendar.HOUR_OF_DAY, startHour);
        gc.set(Calendar.MINUTE, startMin);
        startTimeField.setText(dateformat.format(gc.getTime()));
    }

    /**
     * A parsed value equal to oldSeconds returns at once without marking edited, and a new value
     * is pushed into cbox. Unparseable text is replaced by oldSeconds formatted back as a duration
     * before the error message. idleMin itself is not changed here.
     */
    void updateComboTime(JComboBox cbox, JTextField timeText, int oldSeconds) {

        TimeConverter tc = new TimeConverter();
        if (tc.parseDuration(timeText.getText())) {
            if (tc.totalSeconds == oldSeconds)
                return;

            tc.setComboDuration( tc.totalSeconds, cbox );
            edited = true;
        } else {
            timeText.setText(TimeConverter.constructDuration(oldSeconds));
            JOptionPane.showMessageDialog(this, resource.getString("Invalid format for duration"));

        }
    }

    /**
     * Each click replaces wakeupEnabled with the current state and marks edited, even when the box
     * is toggled back.
     */
    void wakeupCheckBox_actionPerformed(ActionEvent event) {
        wakeupEnabled = wakeupCheckBox.isSelected();
        edited = true;
    }

    /**
     * Dispatches by identity of the event source; events from any other source are ignored.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == idleComboBox)
                idleComboBox_actionPerformed(event);
            else if (object == wakeupCheckBox)
                wakeupCheckBox_actionPerformed(event);
            else if (object == startTimeField)
                startTimeField_actionPerformed(event);
            else if (object == endTimeField)
                endTimeField_actionPerformed(event);
            else if (object == okButton)
                okButton_actionPerformed(event);
            else if (object == helpButton)
                helpButton_actionPerformed(event);
            else if (object == cancelButton)
                cancelButton_actionPerformed(event);
            else if (object == idleTextField)
                idleTextField_actionPerformed(event);
        }
    }

    /**
     * Static, so it holds only the explicit frame reference; it forwards only closing events whose
     * source is that frame.
     */
    static class SymWindow extends WindowAdapter {
        Autoshutdown adaptee;

        SymWindow(Autoshutdown adaptee) {
            this.adaptee = adaptee;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.Autoshutdown_windowClosing(event);
        }
    }
}
