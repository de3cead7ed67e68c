package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.LocalCache;
import com.sun.swup.client.common.NAUtils;
import com.sun.swup.client.common.NotificationException;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrProperties;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.engine.solaris.SolarisDataCollector;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.Worker;
import com.sun.swup.client.ui.foundation.WorkerEvent;
import com.sun.swup.client.ui.foundation.WorkerListener;
import com.sun.swup.client.ui.foundation.swing.GenericAction;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.TabPanel;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * AvailablePanel.java
 *
 * This is the Available tab panel that contains the split panel,
 * and the fields for the update collection
 *
 */

class AvailablePanel extends TabPanel {

    // msgWaitTime property name
    private static final String MSG_WAIT_TIME_PROPERTY = "msgWaitTime";

    // default value for the time to wait between message checks (if none found in properties file)
    // value represents number of minutes
    private static final int DEFAULT_MSG_WAIT_TIME = 1440;

    /**
     * Held weakly so this panel does not keep the frame reachable; get() returns null once the
     * frame is collected, and no caller here checks for that.
     */
    private WeakReference updateFrame;
    private JLabel messageLabel;
    private JLabel messageTimeDateLabel;
    private JLabel collectionLabel;
    private ComboBoxModel collectionComboBoxModel;
    private JComboBox collectionComboBox;
    private JPanel checkPanel;
    private AvailableSplitPane availableSplitPane;
    private AvailableTable availableTable;
    private ReadmeEditorPane readmeEditorPane;
    private JButton installNowButton;
    private JButton checkForUpdatesButton;
    private JButton manageButton;
    private UpdateCollection updateCollection;
    private boolean bForceAnalysis = false;

    /**
     * Constructor
     */
    AvailablePanel(UpdateFrame updateFrame) {
        // Must run before anything else here, because the action registration and createComponents
        // both reach the frame through getUpdateFrame().
        setUpdateFrame(updateFrame);
        // This is the place to create actions
        getUpdateFrame().getActionSet().putAction("check-all", new CheckAllAction());
        getUpdateFrame().getActionSet().putAction("uncheck-all", new UncheckAllAction());
        getUpdateFrame().getActionSet().putAction("install-now", new InstallNowAction());
        getUpdateFrame().getActionSet().putAction("check-for-updates", new CheckForUpdatesAction());
        createComponents();
        createLayout();
        // availableTable is only assigned inside the AvailableSplitPane constructor, so this line
        // needs createComponents to have run first; createLayout in turn needs every component to
        // exist.
        AbstractTableModel model = (AbstractTableModel) availableTable.getModel();
        model.addTableModelListener(new AvailableTableModelListener());
        // Fired once after the listener is attached so the message labels and the install,
        // check-all and uncheck-all actions start in the state for an empty table, and the install
        // button text drops from the count of 99 to the zero-count form.
        model.fireTableDataChanged();

        // NB: default wait time = 24 hours (1440 minutes) and converted to msecs here
        int msgWaitTime = DEFAULT_MSG_WAIT_TIME;
        String timeString = null;

        try {
            timeString = UpdateMgrProperties.getInstance().getProperty(MSG_WAIT_TIME_PROPERTY);
            // A missing property makes Integer.valueOf throw NumberFormatException, as does any
            // non-integer text; either way msgWaitTime keeps the default because the assignment
            // never happens.
            msgWaitTime = Integer.valueOf(timeString).intValue();
        } catch (IOException ioe) {
            if (UMData.getDebug()) {
                System.out.println("Caught IOException getting Update Manager" +
                        " Properties: " + ioe.getMessage());
            }
        } catch (NumberFormatException nfe) {
            if (UMData.getDebug()) {
                System.out.println("Cannot convert " + MSG_WAIT_TIME_PROPERTY +
                        " property to an integer: " + timeString);
            }
        }

        // convert minutes to msecs
        msgWaitTime = msgWaitTime * 60* 1000;

        // The Timer repeats, fires on the event thread and first fires only after one full
        // interval, not at startup. Each tick starts a separate MessagesWorker; the Timer is not
        // kept in a field, so nothing here stops it.
        Timer messagesTimer =
            new javax.swing.Timer(msgWaitTime, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // call worker that retrieves new messages
                    MessagesWorker msgsWorker = new MessagesWorker();
                    msgsWorker.work();
                }
            });
        messagesTimer.start();

    }

    /**
     * Get combo box.
     */
    JComboBox getComboBox() {
        return collectionComboBox;
    }

    /**
     * Get table.
     */
    AvailableTable getTable() {
        return availableTable;
    }

    /**
     * Get editor pane.
     */
    ReadmeEditorPane getEditorPane() {
        return readmeEditorPane;
    }

    /**
     * Gather updates.
     */
    void gatherUpdates() {

        GatherUpdatesAction action = new GatherUpdatesAction();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        // Runs the action directly on the calling thread; the gathering itself happens in the
        // worker it starts.
        action.actionPerformed(e);
    }

    /**
     * Create components.
     */
    private void createComponents() {
        messageLabel = new JLabel(" ");
        messageLabel.setFont(Utility.getIncreasedFont(messageLabel, "small-font-increase"));
        messageTimeDateLabel = new JLabel(UpdateFrame.I18N.getString("time-date-message"));
        messageTimeDateLabel.setFont(Utility.getReducedFont(messageTimeDateLabel, "small-font-reduction"));

        collectionLabel =
            new JLabel(UpdateFrame.I18N.getString("available-view-update-collection"));
        collectionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        collectionLabel.setAlignmentX(0f);
        // The mnemonic resource must be non-empty, or charAt(0) throws
        // StringIndexOutOfBoundsException; the same applies at the other mnemonic lookups.
        collectionLabel.setDisplayedMnemonic(UpdateFrame.I18N.getString("available-update-collection.mnemonic").charAt(0));
        collectionComboBoxModel = new AvailableComboBoxModel();
        collectionComboBox = new JComboBox(collectionComboBoxModel);
        collectionComboBox.setOpaque(false);
        collectionComboBox.addItemListener(new AvailableComboBoxItemListener());
        collectionComboBox.getAccessibleContext().setAccessibleName(
                UpdateFrame.I18N.getString("available-view-update-collection"));
        collectionComboBox.getAccessibleContext().setAccessibleDescription(
                UpdateFrame.I18N.getString("available-update-collection-description"));
        collectionLabel.setLabelFor(collectionComboBox);
        Action checkAllAction = getUpdateFrame().getActionSet().getAction("check-all");
        Action uncheckAllAction = getUpdateFrame().getActionSet().getAction("uncheck-all");
        // Must be created before AvailableSplitPane, whose constructor passes checkPanel to the
        // table.
        checkPanel = new CheckPanel(checkAllAction, uncheckAllAction);
        availableSplitPane = new AvailableSplitPane();

        // Buttons at the bottom of the panel
        GenericActionSet actionSet = getUpdateFrame().getActionSet();
        installNowButton =
            new ManagedWidthButton(actionSet.getAction("install-now"));
        ((ManagedWidthButton)installNowButton).setBestWidth(installNowButton.getPreferredSize().width);
        installNowButton.setOpaque(false);
        installNowButton.setDefaultCapable(true);
        // Registered both as this tab's default button and as the frame root pane's, so Enter
        // triggers Install Now.
        setDefaultButton(installNowButton);
        installNowButton.setMnemonic(UpdateFrame.I18N.getString("available-install-now.mnemonic").charAt(0));
        getUpdateFrame().getRootPane().setDefaultButton(installNowButton);
        checkForUpdatesButton =
            new JButton(actionSet.getAction("check-for-updates"));
        checkForUpdatesButton.setOpaque(false);
        checkForUpdatesButton.setMnemonic(UpdateFrame.I18N.getString("available-check-for-updates.mnemonic").charAt(0));

        // link style button
        if (!UpdateMgrUtil.isSolaris8or9()) {
            // The manage-at-portal action is not registered in this class and must already be in
            // the frame's action set.
            manageButton =
                Utility.createLinkStyleButton(actionSet.getAction("manage-at-portal"),
                "small-font-reduction");
        }
    }

    /**
     * Create layout.
     */
    private void createLayout() {
        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageLabel.setAlignmentX(0f);
        messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
        messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);

        messageTimeDateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageTimeDateLabel.setAlignmentX(0f);
        messageTimeDateLabel.setVerticalAlignment(SwingConstants.TOP);

        setLayout(new GridBagLayout());

        // Insert label on message line
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(12, 6, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        add(messageLabel, gbc);

        // Insert manage box on message line
        // NOTE: Button not available on Solaris 8 or 9
        if (!UpdateMgrUtil.isSolaris8or9()) {
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.insets = new Insets(0, 0, 0, 6);
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridwidth = 2;
            add(manageButton, gbc);
        }

        // Insert time-date label
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(messageTimeDateLabel, gbc);

        // Insert label on combo box line
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(6, 0, 0, 6);
        gbc.anchor = GridBagConstraints.EAST;
        // The extra row width is split 0.4 to the label and 0.6 to the combo box.
        gbc.weightx = 0.4; 
        add(collectionLabel, gbc);

        // Insert combobox on combobox line
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.insets = new Insets(6, 0, 0, 6);
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.HORIZONTAL; 
        gbc.weightx = 0.6; 
        add(collectionComboBox, gbc);

        // Insert Check for Updates button
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.insets = new Insets(0, 6, 6, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(checkForUpdatesButton, gbc);

        // Insert table panel
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.insets = new Insets(6, 6, 0, 6);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        // The split pane is the only component with vertical weight, so it takes all extra height.
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(availableSplitPane, gbc);

        // Insert Install Now button
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.insets = new Insets(6, 6, 6, 0);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add(installNowButton, gbc);
    }

    /**
     * Enable or disable menu items.
     */
    protected void enableMenuItems() {

        // Update menu
        int iRowCount = availableTable.getModel().getRowCount();
        // Print and save for available updates are only enabled here, never disabled; the table
        // model listener disables them when the table is empty.
        if (iRowCount > 0) {
            getUpdateFrame().getActionSet().getAction("print-available-updates").setEnabled(true);
            getUpdateFrame().getActionSet().getAction("save-available-updates").setEnabled(true);
        }
        // Installed-updates print and save never apply while this tab is active, so they are
        // always disabled here.
        getUpdateFrame().getActionSet().getAction("print-installed-updates").setEnabled(false);
        getUpdateFrame().getActionSet().getAction("save-installed-updates").setEnabled(false);

        // Read Me menu
        if (getEditorPane().getUpdate() != null) {
            getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(true);
            getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(true);
        } else {
            getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(false);
            getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(false);
        }
    }

    /**
     * Set update frame.
     */
    private void setUpdateFrame(UpdateFrame updateFrame) {
        this.updateFrame = new WeakReference(updateFrame);
    }

    /**
     * Get update frame.
     */
    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame) updateFrame.get();
    }

    /**
     * Answer true if the gather dialog is up,
     * false otherwise.
     */
    public boolean isAnalyzeDialogVisible() {
        // With no gather dialog this reports false rather than failing.
        if (getUpdateFrame().getGatherDialog() != null) {
            return getUpdateFrame().getGatherDialog().isVisible();
        } else {
            return false;
        }
    }

    /**
     * Apply update collection.
     */
    private void applyUpdateCollection(UpdateCollection updateCollection) {
        if (UMData.getDebug()) {
            System.out.println("inside AvailablePanel.applyUpdateCollection()");
        }
        if (UMData.getDebug()) {
            System.out.println("updateCollection: " + updateCollection.toString());
        }
        if (UMData.getDebug()) {
            if (updateCollection.getUpdates() == null) {
                System.out.println("updateCollection.getUpdates() == null");
            } else {
                System.out.println("updateCollection.getUpdates().length: " + updateCollection.getUpdates().length);
            }
        }
        AvailableTable table = getTable();
        SortedTableHeader header = (SortedTableHeader) table.getTableHeader();
        AvailableTableModel model = (AvailableTableModel) table.getModel();
        // Order matters: the old check marks are cleared before the new collection is installed,
        // then the rows are re-sorted by the header's current column and direction before
        // listeners are told.
        model.getUpdateChoiceManager().clear(updateCollection);
        model.setUpdateCollection(updateCollection);
        model.sortColumn(header.getSortColumn(), header.getSortDirection());
        model.fireTableDataChanged();
        // Scrolls back to the first cell so a new result does not open at the old scroll position.
        Rectangle rectangle = table.getCellRect(0, 0, false);
        if (rectangle != null) {
            table.scrollRectToVisible(rectangle);
        }
    }

    /**
     * AvailableSplitPane.java
     *
     * This is the split pane that contains the Available table
     * and the readme editor pane
     */
    class AvailableSplitPane extends JSplitPane {

        /**
         * Constructor
         */
        AvailableSplitPane() {
            super(JSplitPane.VERTICAL_SPLIT);

            // Available table
            availableTable = new AvailableTable(getUpdateFrame(), checkPanel);
            ListSelectionModel selectionModel = availableTable.getSelectionModel();
            selectionModel.addListSelectionListener(new AvailableTableListSelectionListener());
            JScrollPane tableScrollPane = availableTable.getScrollPane();
            tableScrollPane.setBorder(BorderFactory.createEmptyBorder());

            // Editor pane
            readmeEditorPane = new ReadmeEditorPane();
            JScrollPane editorScrollPane = readmeEditorPane.getScrollPane();
            editorScrollPane.setBorder(BorderFactory.createEmptyBorder());

            setContinuousLayout(true);
            setTopComponent(tableScrollPane);
            setBottomComponent(editorScrollPane);
            // Gives 75 percent of any resize to the table and 25 percent to the readme pane; 300
            // pixels is only the starting divider position.
            setResizeWeight(0.75);
            setDividerLocation(300);
        }
    }

    /**
     * CheckAllAction.java
     *
     * This action is used to check all the updates in the Available table
     */
    class CheckAllAction extends GenericAction {

        /**
         * Constructor
         */
        CheckAllAction() {
            // Pass in empty name
            super("");
        }

        /**
         * Event handler that responds when the user selects the
         * Check All option
         */
        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            ((AvailableTableModel)getTable().getModel()).checkAll();
        }
    }

    /**
     * UncheckAllAction.java
     *
     * This action is used to uncheck all the checked updates in the Available table
     */
    class UncheckAllAction extends GenericAction {

        /**
         * Constructor
         */
        UncheckAllAction() {
            // Pass in empty name
            super("");
        }

        /**
         * Event handler that responds when the user selects the
         * UnCheck All option
         */
        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            ((AvailableTableModel)getTable().getModel()).uncheckAll();
        }
    }

    /**
     * InstallNowAction.java
     *
     * This action is used to install the selected updates in the table
     */
    class InstallNowAction extends GenericAction {

        /**
         * Constructor
         */
        InstallNowAction() {
            // Pass in empty name; the actual name is set by setCount()
            super("");
            // Starts with the plural text for 99 so the button's preferred width is measured
            // against a two-digit count before the real count is known.
            setCount(99);
        }

        /**
         * Event handler that responds when the user selects the
         * install-now option, it gets the checked updates from the table
         * and installs them
         */
        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {
            Update[] aUpdate = null;
            AvailableTableModel model = (AvailableTableModel)getTable().getModel();
            aUpdate = model.getCheckedUpdates();
            getUpdateFrame().getDelegate().setInstallUpdates(aUpdate);
            getUpdateFrame().getDelegate().install();
        }

        /**
         * Based on the number of updates that are checked in the table,
         * set the install now action
         */
        void setCount(int iCount) {
            String sString;
            // A count of 1 uses the singular text, more than 1 the plural text with the number,
            // and 0 or a negative count the plain text.
            if (iCount == 1) {
                sString = UpdateFrame.I18N.getString("available-install-now-singular");
            } else if (iCount > 1) {
                Object[] aObject = new Object[] {new Integer(iCount)};
                sString = UpdateFrame.I18N.format("available-install-now-plural", aObject);
            } else {
                sString = UpdateFrame.I18N.getString("available-install-now");
            }
            putValue(Action.NAME, sString);
        }
    }

    /**
     * CheckForUpdatesAction.java
     *
     * This action is used to check the selected patchset
     */
    class CheckForUpdatesAction extends GenericAction {

        /**
         * Constructor
         */
        CheckForUpdatesAction() {
            super(UpdateFrame.I18N.getString("available-check-for-updates"));
        }

        /**
         * Event handler that responds when the user selects the
         * check-for-updates option, it gets the selected patchset
         * from the combobox and checks for updates on this
         * selected patchset
         */

        public void actionPerformed(ActionEvent e, boolean bInvokedLater) {

            // disable command
            GenericActionSet actionSet = getUpdateFrame().getActionSet();
            // Re-enabled and the cursor restored by GatherUpdatesWorker when it finishes or is
            // interrupted.
            actionSet.getAction("check-for-updates").setEnabled(false);
            Application.getInstance().getUpdateFrame().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // refresh Installed panel
            Application.getInstance().getUpdateFrame().getInstalledPanel().
                setRefreshInstalledUpdates(true);
            // Forces a full analysis: the worker then skips stored data and always shows the
            // progress dialog. The flag stays set until a combo box change recomputes it.
            bForceAnalysis = true;
            // Cached categories and collections are dropped only when their data is no longer
            // valid.
            if (!SolarisDataCollector.isCollCatDataValid()) {
                // invalidate categories and collections object for categorization
                SolarisDataCollector.invalidateCategoriesObject();
                SolarisDataCollector.invalidateCollectionsObject();
            }
            // Before any collection has been selected there is nothing to gather, so the
            // collection list is fetched instead.
            if (updateCollection != null) {
                gatherUpdates();
            } else {
                // no collection selected yet; gather the update collections
                Application.getInstance().getUpdateFrame().gatherUpdateCollections();
            }
            enableMenuItems();
        }
    }

    /**
     * AvailableComboBoxItemListener.java
     *
     * This action is used to respond to the selecting of a patchset
     * event
     */
    class AvailableComboBoxItemListener implements ItemListener {
        /**
         * A copy of the selected collection kept for setPatchset; it is set just before
         * setPatchset is called.
         */
        UpdateCollection updateCollection = null;

        /**
         * Event handler that responds when the user selects the
         * patchset from the combobox option, it gets the newly
         * selected UpdateCollection and starts gathering the
         * updates of the selected patchset
         */
        public void itemStateChanged(ItemEvent e) {
            // A combo box change also fires DESELECTED for the old item, and entries that are not
            // UpdateCollection objects are ignored, so only a real new selection starts a gather.
            if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() instanceof UpdateCollection) {
                AvailablePanel.this.updateCollection = (UpdateCollection) e.getItem();
                updateCollection = AvailablePanel.this.updateCollection;
                Application.getInstance().getUpdateFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String currentPatchSet = UMData.getCurrentPatchset();
                // The patch set is changed, and the need for a fresh analysis recomputed, only
                // when the selection differs from the current patch set; reselecting the current
                // one gathers with the existing bForceAnalysis.
                if (currentPatchSet == null ||
                        !currentPatchSet.equals(updateCollection.getName())) {
                    GenericActionSet actionSet = getUpdateFrame().getActionSet();
                    actionSet.getAction("check-for-updates").setEnabled(true);
                    setPatchset();
                    bForceAnalysis = UpdateMgrUtil.newAnalysisRequired();
                }
                // Runs for every accepted selection, even when the patch set did not change.
                gatherUpdates();
            }
        }

        /**
         * Call the DataController's setPatchset with the patchset name from the
         * update Collection
         */
        private void setPatchset() {
            String patchset;
            try {
                patchset = updateCollection.getName();
                DataController.getInstance().setPatchSet(patchset);
            } catch (NotAuthenticatedException nae) {
                // Authenticate, then retry setting the patchset
                AuthenticationManager.getInstance().authenticate();
                try {
                    patchset = updateCollection.getName();
                    DataController.getInstance().setPatchSet(patchset);
                } catch (Throwable tr) {
                    getUpdateFrame().showWarningDialog(tr, null);
                }
            } catch (Throwable tr) {
                getUpdateFrame().showWarningDialog(tr, null);
            }
        }

    }

    /**
     * AvailableTableModelListener.java
     *
     * Based on the updates that have been checked in the table
     * enables or disables the install now, check all and uncheck all
     * actions
     */
    class AvailableTableModelListener implements TableModelListener {

        /**
         * Respond when a change or checking or unchecking a specific
         * row in the available table has been made.
         * Based on the results of the above checking and
         * unchecking, it will enable or disable the check all
         * and uncheck all menu item options
         */
        public void tableChanged(TableModelEvent e) {
            int iCheckedCount;
            int iRowCount;
            GenericActionSet actionSet = getUpdateFrame().getActionSet();
            AvailableTableModel model = (AvailableTableModel) availableTable.getModel();

            // Status line
            iCheckedCount = model.getCheckedCount();
            InstallNowAction installNowAction = (InstallNowAction)actionSet.getAction("install-now");
            // Keeps the button text in step with the checked count on every table change.
            installNowAction.setCount(iCheckedCount);
            if (iCheckedCount > 0) {
                actionSet.getAction("install-now").setEnabled(true);
                availableTable.updateTableHeader();
            } else {
                actionSet.getAction("install-now").setEnabled(false);
                availableTable.updateTableHeader();
            }

            iRowCount = model.getRowCount();
            if (iRowCount > 0) {
                actionSet.getAction("print-available-updates").setEnabled(true);
                actionSet.getAction("save-available-updates").setEnabled(true);
                // Check All stays enabled while at least one row is unchecked; Uncheck All while
                // at least one is checked; with no rows both are disabled.
                if (iCheckedCount < iRowCount) {
                    actionSet.getAction("check-all").setEnabled(true);
                    availableTable.updateTableHeader();
                } else {
                    actionSet.getAction("check-all").setEnabled(false);
                    availableTable.updateTableHeader();
                }
                if (iCheckedCount > 0) {
                    actionSet.getAction("uncheck-all").setEnabled(true);
                    availableTable.updateTableHeader();
                } else {
                    actionSet.getAction("uncheck-all").setEnabled(false);
                    availableTable.updateTableHeader();
                }
            } else {
                actionSet.getAction("print-available-updates").setEnabled(false);
                actionSet.getAction("save-available-updates").setEnabled(false);
                actionSet.getAction("check-all").setEnabled(false);
                actionSet.getAction("uncheck-all").setEnabled(false);
                availableTable.updateTableHeader();
            }

            Object[] aObject;
            Object[] timeDate;
            // Before any collection is selected the date argument is empty, so the time-date
            // message is formatted with an empty string.
            if (updateCollection == null) {
                aObject = new Object[] { new Integer(iRowCount) };
                timeDate = new Object[] { new String("") };
            } else {
                aObject = new Object[] { new Integer(iRowCount) };
                timeDate = new Object[] { updateCollection.getAnalysisDateString() };

            }
            String sString = UpdateFrame.I18N.format("available-available-updates-message", aObject);
            String tdString = UpdateFrame.I18N.format("time-date-message", timeDate);
            messageLabel.setText(sString);
            messageTimeDateLabel.setText(tdString);
        }
    }

    /**
     * AvailableTableListSelectionListener.java
     *
     * Respond when a list selection has been made in the table and
     * displays the readme of the selected update in the editor pane
     */
    class AvailableTableListSelectionListener implements ListSelectionListener {

        /**
         * Respond when a row in the available table has been selected
         * and sets the selected update object in the editor pane
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
            AvailableTable table = getTable();
            AvailableTableModel model = (AvailableTableModel) table.getModel();
            int iRow = table.getSelectedRow();
            int[] aiSelectedRows = table.getSelectedRows();
            // The readme is shown only when exactly one row is selected; no selection or a
            // multiple selection clears it.
            if ((aiSelectedRows.length == 1) && (iRow >= 0)) {
                // While a selection drag is in progress nothing changes, so the readme is loaded
                // once when the selection settles.
                if (!e.getValueIsAdjusting()) {
                    Update update = model.getUpdateAt(iRow);
                    getEditorPane().setUpdate(update);
                    if (getEditorPane().isReadMeDisplayed()) {
                        getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(true);
                        getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(true);
                    } else {
                        getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(false);
                        getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(false);
                    }
                }
            } else {
                getEditorPane().setUpdate(null);
                getUpdateFrame().getActionSet().getAction("print-readme").setEnabled(false);
                getUpdateFrame().getActionSet().getAction("save-readme").setEnabled(false);
            }
        }
    }

    /**
     * GatherUpdatesAction.java
     *
     * This method gets invoked when the user selects a patch set or selects
     * check for updates. It takes care of instantiating a worker thread
     * to do the work of gathering the updates
     */
    class GatherUpdatesAction extends AbstractAction {

        /**
         * Start a worker that gathers the updates of the current collection
         */
        public void actionPerformed(ActionEvent e) {
            GatherUpdatesWorker worker = new GatherUpdatesWorker();
            worker.work(updateCollection);
        }
    }

    /**
     * GatherUpdatesWorker.java
     *
     * This worker class is used to gather the updates on the selected
     * update collection
     */
    class GatherUpdatesWorker extends Worker implements WorkerListener, ActionListener {

        private UpdateCollection updateCollection;
        private boolean bAuthenticationNeeded = false;
        private GatherDialog gatherDialog;
        private boolean applyUpdates = true;

        /**
         * Constructor
         */
        GatherUpdatesWorker() {
            addWorkerListener(this);
        }

        /**
         * Interrupt the work when the cancel button is pressed.
         */
        public void actionPerformed(ActionEvent e) {
            interrupt();
        }

        /**
         * Sets up the GatherDialog to display the analysis progress bars
         */
        public void workStarted(WorkerEvent e) {
            boolean isStored = true;
            isStored = updateCollection.isStored();
            // disable command
            GenericActionSet actionSet = getUpdateFrame().getActionSet();
            actionSet.getAction("check-for-updates").setEnabled(false);
            Application.getInstance().getUpdateFrame().setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The progress dialog appears only for a forced analysis or a collection with no
            // stored result; otherwise the gather runs with just the wait cursor.
            if (bForceAnalysis || !isStored) {
                gatherDialog = getUpdateFrame().getGatherDialog();
                gatherDialog.getActionSet().getAction("cancel").setEnabled(true);
                // Pressing Cancel calls actionPerformed on this worker, which interrupts the work.
                gatherDialog.getGatherPanel().getCancelButton().addActionListener(this);
                gatherDialog.setTitle(GatherDialog.I18N.getString("title"));
                gatherDialog.setMessage(GatherDialog.I18N.getString("message-updates"));
                if (!gatherDialog.isVisible()) {
                    Utility.centerOverFrame(gatherDialog, AvailablePanel.this.getUpdateFrame());
                    gatherDialog.setVisible(true);
                }
            }
        }

        /**
         * Respond to when the gathering of updates is finished.
         */
        public void workFinished(WorkerEvent e) {
            // The dialog is hidden, reset and disposed, and the frame's reference cleared, before
            // any authentication prompt so the two never overlap.
            if (gatherDialog != null) {
                gatherDialog.setVisible(false);
                gatherDialog.getGatherPanel().setProgressing(false);
                gatherDialog.getGatherPanel().getProgressBar().setIndeterminate(false);
                gatherDialog.dispose();
                getUpdateFrame().setGatherDialog(null);
                gatherDialog = null;
            }
            // When authentication is needed the table is left unchanged and a fresh
            // GatherUpdatesAction is queued to repeat the gather with the collection selected when
            // it runs.
            if (bAuthenticationNeeded) {
                bAuthenticationNeeded = false;
                AuthenticationManager.getInstance().setAction(
                        new GatherUpdatesAction());
                AuthenticationManager.getInstance().authenticate();
            } else if (applyUpdates) {
                applyUpdateCollection(updateCollection);
            }

            AvailableTableModel model = (AvailableTableModel) availableTable.getModel();
            int iRowCount = model.getRowCount();
            // These labels use the worker's own collection, the one whose updates were gathered.
            updateCollection.setAnalysisDateString(
                    updateCollection.getLastAnalysisDate());
            Object[] aObject = new Object[] { new Integer(iRowCount) };
            Object[] timeDate = new Object[] { updateCollection.getAnalysisDateString() };
            String sString = UpdateFrame.I18N.format("available-available-updates-message", aObject);
            String tdString = UpdateFrame.I18N.format("time-date-message", timeDate);
            messageLabel.setText(sString);
            messageTimeDateLabel.setText(tdString);
            // enable command
            GenericActionSet actionSet = getUpdateFrame().getActionSet();
            actionSet.getAction("check-for-updates").setEnabled(true);
            Application.getInstance().getUpdateFrame().setCursor(
                    Cursor.getDefaultCursor());
            // Cleared on both the finished and the interrupted path.
            UMData.setEncodedFileName(null);
            // restart the notification app
            if (!UpdateMgrUtil.isSolaris8or9()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            NAUtils.restartNotApp(UMData.getDebug());
                        } catch (NotificationException ne) {
                            getUpdateFrame().showWarningDialog(ne, null);
                            if (UMData.getDebug()) {
                                ne.printStackTrace();
                            }
                        }
                    }
                });
            }
            // Call worker that retrieves new messages after the analysis
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessagesWorker msgsWorker = new MessagesWorker();
                    msgsWorker.work();
                }
            });

        }

        /**
         * Respond when the gathering of updates has been cancelled
         */
        public void workInterrupted(WorkerEvent e) {
            // enable command
            GenericActionSet actionSet = getUpdateFrame().getActionSet();
            actionSet.getAction("check-for-updates").setEnabled(true);
            Application.getInstance().getUpdateFrame().setCursor(
                    Cursor.getDefaultCursor());
            getUpdateFrame().createCancelDialogContentPanel(gatherDialog);
            // Tells workFinished, if it still runs for this worker, to skip applying the
            // collection.
            applyUpdates = false;
            UMData.setEncodedFileName(null);
        }

        /**
         * Start the worker thread to gather updates on the specified
         * update collection
         */
        void work(UpdateCollection updateCollection) {
            // The worker keeps its own collection reference, so a later combo box change does not
            // alter what this run gathers.
            this.updateCollection = updateCollection;
            // The start event is queued on the event thread while start() begins the background
            // work at once, so workStarted can run after construct has already begun.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireWorkerEvent(WorkerEvent.STARTED, this);
                }
            });
            start();
        }

        /**
         * Construct the collection of updates in a worker thread.
         */
        public Object construct() {
            try {
                // With bForceAnalysis false the collection may reuse stored data; the local cache
                // is written only if populate returns normally.
                updateCollection.setUseStoredData(!bForceAnalysis);
                updateCollection.populate();
                if (UMData.getDebug()) {
                    System.out.println("Updating the local cache ...");
                }
                LocalCache.initInfo(UMData.getDebug());
                LocalCache.saveAnalysisResult(updateCollection.getName(), true, UMData.getDebug());
                if (UMData.getDebug()) {
                    System.out.println("Updating the local cache complete.");
                }
            } catch (NotAuthenticatedException e) {
                // Keep track of the request to authenticate, so in the
                // workFinished() we can call AuthenticationManager
                bAuthenticationNeeded = true;
            } catch (Throwable throwable) {
                // The warning is shown on the event thread, after workStarted; gatherDialog is
                // null there when workStarted decided not to show the dialog.
                final Throwable failure = throwable;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        getUpdateFrame().showWarningDialog(failure, gatherDialog);
                    }
                });
            }
            // pause briefly when not using live data
            try {
                // The two-second pause applies whether populate succeeded or failed, and only when
                // the data is not live.
                if (!DataController.isLiveData()) {
                    java.lang.Thread.sleep(2000);
                }
            } catch (Exception e) {
                System.err.println("exception calling Thread.sleep()");
            }
            // The result is never read; a fresh object is returned only so the worker has a
            // non-null value.
            return new Object();
        }

        /**
         * A worker event is fired.
         */
        public void finished() {
            fireWorkerEvent(WorkerEvent.FINISHED, this);
        }
    }

    /**
     * MessagesWorker.java
     *
     * This worker class is used to retrieve new messages
     */
    class MessagesWorker extends Worker implements WorkerListener {

        MessagesWorker() {
            addWorkerListener(this);        // so can receive worker events
        }

        public void workStarted(WorkerEvent e) {
        }

        public void workInterrupted(WorkerEvent e) {
        }

        /**
         * Respond to when the retrieval of messages is finished.
         */
        public void workFinished(WorkerEvent e) {
            // getValue is null when construct caught an exception; the dialog appears only for a
            // non-empty list.
            ArrayList msgs = (ArrayList)getValue();

            if (msgs != null && msgs.size() > 0) {

                // show the new messages
                getUpdateFrame().showMessagesDialog(msgs);

                // update the messages list of the messages panel
                getUpdateFrame().getMessagesPanel().updateMessages();
                }

        }

         /**
         * Start the worker thread to retrieve Messages
         */
        void work() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireWorkerEvent(WorkerEvent.STARTED, this);
                }
            });
            start();
        }

        /**
         * Construct the collection of Messages in a worker thread.
         */
        public Object construct() {
            MessagesProcessor processor = DataController.getInstance().getMessagesProcessor();
            // flush the cache so the newest messages are retrieved
            processor.invalidateCache();
            ArrayList msgs = null;

            try {
                msgs = processor.getNewMessages();
            } catch (CMDExecutionException cee) {
        	    System.out.println("CMDExecutionException caught: " + cee);
        	    cee.printStackTrace();
        	} catch (NotAuthenticatedException nae) {
        	    System.out.println("NotAuthenticatedException caught: " + nae);
        	    nae.printStackTrace();
        	}

            return msgs;

         }

        /**
         * A worker event is fired.
         */
        public void finished() {
            fireWorkerEvent(WorkerEvent.FINISHED, this);
        }

    }

}
