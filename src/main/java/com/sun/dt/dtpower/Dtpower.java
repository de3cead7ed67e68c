package com.sun.dt.dtpower;

import com.lanretro.itools.awt.GridBagConstraintsD;
import com.lanretro.itools.javax.swing.borders.TitledBorder;
import com.lanretro.itools.javax.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The power settings window. It shows the current settings, lets the user pick a power saving
 * scheme (a power.conf-style file in the schemes folder beside this class) or change the idle
 * times, edits the auto-shutdown in Autoshutdown, and applies everything with OK.
 */
public class Dtpower extends JFrame implements ActionListener {

    static ResourceBundle resource = ResourceFactory.getResources();
    static final String CUSTOMIZED = "*Customized*";
    static final int[] DURATIONS = { TimeConverter.INFINITE_TIME, 300, 900, 1800, 3600, 7200,
        14400 };

    SystemInterrogator si = new SystemInterrogator();
    DevDB db = new DevDB(si);
    File schemeDir;
    String[] schemes;
    boolean edited = false;
    boolean disksEdited = false;
    boolean loading = true;

    JComboBox schemeBox = new JComboBox(new StringComboBoxModel());
    JLabel descriptionLabel = new JLabel();
    JComboBox idleBox = durationBox();
    JCheckBox autoshutdownBox = new JCheckBox(resource.getString("Autoshutdown Enabled"));
    JButton editButton = new JButton(resource.getString("Edit Button"));
    JLabel autoshutdownLabel = new JLabel();
    JPanel morePanel = panel("Override Device Idle Time For:");
    JCheckBox monitorsBox = new JCheckBox(resource.getString("Monitors"));
    JComboBox monitorsIdleBox = durationBox();
    JCheckBox disksBox = new JCheckBox(resource.getString("Disks"));
    JComboBox disksIdleBox = durationBox();
    JButton okButton = new JButton(resource.getString("OK Button"));
    JButton cancelButton = new JButton(resource.getString("Cancel Button"));
    JButton moreButton = new JButton(resource.getString("More Button"));

    public Dtpower() {
        setTitle(resource.getString("Dtpower Title"));
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        JPanel schemePanel = panel("Current Power Saving Scheme");
        add(schemePanel, schemeBox, 0);
        add(schemePanel, descriptionLabel, 0);
        JPanel quickPanel = panel("Quick Edit");
        add(quickPanel, new JLabel(resource.getString(
            "Device Idle Time Before Power Saving Starts:")), 1);
        add(quickPanel, idleBox, 0);
        add(quickPanel, autoshutdownBox, 1);
        add(quickPanel, editButton, 0);
        add(quickPanel, autoshutdownLabel, 0);
        add(morePanel, monitorsBox, 1);
        add(morePanel, monitorsIdleBox, 0);
        add(morePanel, disksBox, 1);
        add(morePanel, disksIdleBox, 0);
        morePanel.setVisible(false);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(moreButton);
        add((JPanel)getContentPane(), schemePanel, 0);
        add((JPanel)getContentPane(), quickPanel, 0);
        add((JPanel)getContentPane(), morePanel, 0);
        add((JPanel)getContentPane(), buttonPanel, 0);

        // the current settings
        TimeConverter tc = new TimeConverter();
        tc.setComboDuration(db.getSystemThreshold(), idleBox);
        Device display = db.getDisplayDevice();
        if (display != null) {
            monitorsBox.setSelected(display.thresholdBasis != Device.DEFAULT_BASIS);
            tc.setComboDuration(display.isEnabled() ? display.threshold
                : TimeConverter.INFINITE_TIME, monitorsIdleBox);
        } else {
            monitorsBox.setVisible(false);
            monitorsIdleBox.setVisible(false);
        }
        Device[] drives = db.getDriveDevices();
        for (int i = 0; i < drives.length; i++) {
            if (drives[i].thresholdBasis == Device.DEVICE_BASIS && !disksBox.isSelected()) {
                disksBox.setSelected(true);
                tc.setComboDuration(drives[i].isEnabled() ? drives[i].threshold
                    : TimeConverter.INFINITE_TIME, disksIdleBox);
            }
        }
        autoshutdownBox.setSelected(db.isShutdownEnabled());
        showAutoshutdown();

        URL url = Dtpower.class.getResource("schemes");
        schemeDir = schemeDirectory(url);
        schemes = new SchemeFinder().findSystemSchemes(schemeDir);
        if (schemes == null) {
            JOptionPane.showMessageDialog(this, resource.getString(
                "Missing or unreadable scheme directory: ") + schemeDir);
            schemes = new String[0];
        }
        Arrays.sort(schemes);
        for (int i = 0; i < schemes.length; i++) {
            schemeBox.addItem(resource.getString(schemes[i]));
        }
        schemeBox.addItem(resource.getString(CUSTOMIZED));
        showScheme();

        AbstractButton[] buttons = { autoshutdownBox, editButton, monitorsBox, disksBox,
            okButton, cancelButton, moreButton };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
        }
        JComboBox[] boxes = { schemeBox, idleBox, monitorsIdleBox, disksIdleBox };
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].addActionListener(this);
        }
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                if (edited) {
                    JOptionPane.showMessageDialog(Dtpower.this,
                        resource.getString("Unsaved edits Dialog"));
                } else {
                    System.exit(0);
                }
            }
        });
        loading = false;
        pack();
    }

    private static File schemeDirectory(URL url) {
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException e) {
                return new File(url.getPath());
            }
        }
        return new File((url != null) ? url.getPath() : "schemes");
    }

    static JComboBox durationBox() {
        String[] items = new String[DURATIONS.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = TimeConverter.constructDuration(DURATIONS[i]);
        }
        StringComboBoxModel model = new StringComboBoxModel();
        model.setItems(items);
        return new JComboBox(model);
    }

    static JPanel panel(String titleKey) {
        JPanel p = new JPanel(new GridBagLayout());
        TitledBorder border = new TitledBorder();
        border.setTitle(resource.getString(titleKey));
        p.setBorder(border);
        return p;
    }

    /**
     * Adds c to the next place of p; width 0 ends the row.
     */
    static void add(JPanel p, Component c, int width) {
        p.add(c, new GridBagConstraintsD(-1, -1, width, 1, 1.0, 0.0, 17, 2,
            new Insets(2,5,2,5), 0, 0));
    }

    static int seconds(JComboBox box) {
        TimeConverter tc = new TimeConverter();
        tc.parseDuration((String)box.getSelectedItem());
        return tc.totalSeconds;
    }

    /**
     * The idle times the window shows, in seconds: system, monitors and disks.
     */
    int[] shownThresholds() {
        int sys = seconds(idleBox);
        return new int[] { sys, monitorsBox.isSelected() ? seconds(monitorsIdleBox) : sys,
            disksBox.isSelected() ? seconds(disksIdleBox) : sys };
    }

    /**
     * Reads a scheme file into { autopm (1 or 0), system, monitors, disks threshold }; a class
     * that the scheme leaves out follows the system threshold. Its description goes into
     * description[0]. Null when the file cannot be read.
     */
    int[] readScheme(String name, String[] description) {
        int[] scheme = { 0, TimeConverter.INFINITE_TIME, -1, -1 };
        try {
            ConfigFileParser cfp = new ConfigFileParser(new File(schemeDir, name).getPath());
            for (int t; (t = cfp.parseNext()) != ConfigFileParser.EOF; ) {
                if (t == ConfigFileParser.DESCRIPTION) {
                    description[0] = cfp.getString();
                } else if (t == ConfigFileParser.AUTOPM) {
                    scheme[0] = cfp.isEnabled1() ? 1 : 0;
                } else if (t == ConfigFileParser.SYSTEM_THRESHOLD) {
                    scheme[1] = cfp.getThreshold();
                } else if (t == ConfigFileParser.CLASS_THRESHOLD) {
                    scheme[cfp.getString().equals(ConfigFileParser.MONITORS_CLASS) ? 2 : 3] =
                        cfp.getThreshold();
                }
            }
        } catch (IOException e) {
            System.err.println(resource.getString("I/O error reading scheme directory or file."));
            return null;
        } catch (StringIndexOutOfBoundsException e) {
            System.err.println(resource.getString("Error processing scheme file: ") + name);
            return null;
        }
        for (int i = 2; i < 4; i++) {
            if (scheme[i] < 0) {
                scheme[i] = scheme[1];
            }
        }
        return scheme;
    }

    /**
     * Selects the scheme that the shown settings match, else the customized entry.
     */
    void showScheme() {
        int[] shown = shownThresholds();
        int index = 0;
        String[] description = new String[1];
        for (; index < schemes.length; index++) {
            int[] scheme = readScheme(schemes[index], description);
            if (scheme != null && scheme[0] == (db.isAutopmEnabled() ? 1 : 0)
                    && scheme[1] == shown[0] && scheme[2] == shown[1] && scheme[3] == shown[2]) {
                break;
            }
        }
        if (index == schemes.length) {
            description[0] = "Save power as customized by user";
        }
        boolean wasLoading = loading;
        loading = true;
        schemeBox.setSelectedIndex(index);
        loading = wasLoading;
        descriptionLabel.setText(resource.getString(description[0]));
    }

    /**
     * Shows the scheme's settings; OK applies them.
     */
    void useScheme(String name) {
        String[] description = new String[1];
        int[] scheme = readScheme(name, description);
        if (scheme == null) {
            return;
        }
        loading = true;
        db.autopmEnabled = (scheme[0] == 1);
        TimeConverter tc = new TimeConverter();
        tc.setComboDuration(scheme[1], idleBox);
        monitorsBox.setSelected(scheme[2] != scheme[1]);
        tc.setComboDuration(scheme[2], monitorsIdleBox);
        disksBox.setSelected(scheme[3] != scheme[1]);
        tc.setComboDuration(scheme[3], disksIdleBox);
        loading = false;
        descriptionLabel.setText(resource.getString(description[0]));
    }

    void showAutoshutdown() {
        editButton.setEnabled(db.isShutdownEnabled());
        TimeConverter tc = new TimeConverter();
        autoshutdownLabel.setText(db.isShutdownEnabled()
            ? resource.getString("Autoshutdown enabled between ")
                + tc.construct12HourTime(db.getShutdownPeriodStart())
                + resource.getString(" and ") + tc.construct12HourTime(db.getShutdownPeriodEnd())
            : " ");
    }

    void editAutoshutdown() {
        final Autoshutdown as = new Autoshutdown(db.getShutdownPeriodStart(),
            db.getShutdownPeriodEnd(), db.getShutdownIdleMin(), si.getStatefileDirectory(),
            db.isWakeupEnabled(), si.isWakeupCapable());
        as.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent event) {
                if (as.acceptEdits()) {
                    db.shutdownPeriodStart = as.getStartMinutes();
                    db.shutdownPeriodEnd = as.getEndMinutes();
                    db.shutdownIdleMin = as.getIdleMinutes();
                    db.wakeupEnabled = as.isWakeupEnabled();
                    edited = true;
                    showAutoshutdown();
                }
            }
        });
        as.setVisible(true);
    }

    /**
     * Puts the shown settings into the devices and hands them to pmconfig and the display.
     */
    void apply() {
        int[] thr = shownThresholds();
        db.setSystemThreshold(thr[0]);
        Device display = db.getDisplayDevice();
        if (display != null) {
            display.thresholdBasis = monitorsBox.isSelected() ? Device.DEVICE_BASIS
                : Device.DEFAULT_BASIS;
            display.setEnabled(thr[1] != TimeConverter.INFINITE_TIME);
            display.threshold = thr[1];
            Level[] levels = display.cmpts[1].levels;
            levels[0].threshold = display.isEnabled() ? thr[1] : 0;
            levels[1].threshold = 0;
            levels[2].threshold = 0;
        }
        // a drive keeps what it was read with unless the window's disk setting was changed
        Device[] drives = disksEdited ? db.getDriveDevices() : new Device[0];
        for (int i = 0; i < drives.length; i++) {
            drives[i].thresholdBasis = disksBox.isSelected() ? Device.DEVICE_BASIS
                : Device.DEFAULT_BASIS;
            drives[i].threshold = thr[2];
            drives[i].setEnabled(thr[2] != TimeConverter.INFINITE_TIME);
        }
        try {
            new PowerStateChanger().changePowerState(db);
            if (display != null) {
                si.setDisplayThresholds(display);
            }
            System.exit(0);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                resource.getString("Error encountered changing power state."));
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (loading) {
            return;
        } else if (source == okButton) {
            apply();
        } else if (source == cancelButton) {
            System.exit(0);
        } else if (source == moreButton) {
            morePanel.setVisible(!morePanel.isVisible());
            moreButton.setText(resource.getString(morePanel.isVisible() ? "Less Button"
                : "More Button"));
            pack();
        } else if (source == editButton) {
            editAutoshutdown();
        } else if (source == schemeBox) {
            if (schemeBox.getSelectedIndex() < schemes.length) {
                useScheme(schemes[schemeBox.getSelectedIndex()]);
                edited = disksEdited = true;
            }
        } else {
            db.shutdownEnabled = autoshutdownBox.isSelected();
            db.wakeupEnabled &= db.shutdownEnabled;
            disksEdited |= source == disksBox || source == disksIdleBox
                || source == idleBox && !disksBox.isSelected();
            showAutoshutdown();
            edited = true;
            showScheme();
        }
    }

    public static void main(String[] args) {
        new Dtpower().setVisible(true);
    }
}
